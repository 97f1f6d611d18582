package com.zennorel.lemapay.api

/**
 * API download service definition
 */
interface DownloadService {


}
