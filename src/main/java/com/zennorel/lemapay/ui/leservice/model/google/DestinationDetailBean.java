/*
 * Response bean that adds one ResultsBean result to the inherited status field, with a plain
 * getter and setter.
 */
package com.zennorel.lemapay.ui.leservice.model.google;

public class DestinationDetailBean extends BaseGoogleBean {
    
    private ResultsBean result;
    
    public ResultsBean getResult() {
        return result;
    }
    
    public void setResult(ResultsBean result) {
        this.result = result;
    }
    
    
}
