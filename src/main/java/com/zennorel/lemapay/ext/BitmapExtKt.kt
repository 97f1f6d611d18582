package com.zennorel.lemapay.ext
