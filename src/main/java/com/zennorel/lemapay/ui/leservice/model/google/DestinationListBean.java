package com.zennorel.lemapay.ui.leservice.model.google;

import java.util.List;

/**
 * The predictions of a Places Autocomplete answer.
 */
public class DestinationListBean extends BaseGoogleBean {
    public List<PredictionsBean> predictions;

    public static class PredictionsBean {
        public String place_id;
        public String description;
        public StructuredFormattingBean structured_formatting;
    }

    public static class StructuredFormattingBean {
        public String main_text;
        public String secondary_text;
        /**
         * main_text with the searched keyword highlighted, set by the app.
         */
        public CharSequence searchTitle;
    }
}
