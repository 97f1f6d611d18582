/*
 * Response bean that adds a list of ResultsBean entries and a next-page token to the inherited
 * status. The field and accessor names keep their snake_case form. The getter hands back the same
 * list object the setter received, without copying it.
 */
package com.zennorel.lemapay.ui.leservice.model.google;

import java.util.List;

public class NearbyPlaceBean extends BaseGoogleBean{
    
    private String next_page_token;
    private List<ResultsBean> results;
    
    public String getNext_page_token() {
        return next_page_token;
    }
    
    public void setNext_page_token(String next_page_token) {
        this.next_page_token = next_page_token;
    }
    
    public List<ResultsBean> getResults() {
        return results;
    }
    
    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }
    
}
