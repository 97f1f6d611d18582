/*
 * Holds the details of one amount request as three nested groups of values plus an int state: an
 * ApplyBean record, a CurrenciesBean with one record per fixed currency code, and a MemberBean.
 * Every class is a mutable holder with only the implicit no-argument constructor, private fields,
 * and one getter and setter per field. No method validates, converts, copies or derives anything.
 * Each getter returns exactly what its setter last stored, or null (0 for the int fields) if that
 * setter has not run. The nested classes are static, so each can be built on its own and attached
 * through the outer setters in any order.
 */
package com.zennorel.lemapay.ui.me.model;

/**
 * Top-level container whose three object references start as null. A chained read such as
 * getApply().getStatus() therefore needs setApply to have run with a non-null value first, or it
 * throws NullPointerException.
 */
public class AmountDetailModel {

    /**
     * Reference to the request record. It is returned as is by getApply, so edits made through the
     * returned object change this model too.
     */
    private ApplyBean apply;
    /**
     * Reference to the per-code currency records, read through getCurrencies. It stays null until
     * setCurrencies runs.
     */
    private CurrenciesBean currencies;
    /**
     * Reference to the member record. It is independent of ApplyBean's own uid, apply_uid and
     * member_name fields, and nothing here keeps them in step.
     */
    private MemberBean member;
    /**
     * Primitive int, so it reads 0 when never set rather than null. The setter accepts any int,
     * including negative values, without a range check.
     */
    private int state;

    /**
     * Returns the stored reference itself, not a copy, so every holder of this model sees later
     * changes made to the returned ApplyBean.
     */
    public ApplyBean getApply() {
        return apply;
    }

    /**
     * Same reference semantics as getApply. Each per-code getter on the result may still return
     * null for a code that was never filled.
     */
    public CurrenciesBean getCurrencies() {
        return currencies;
    }

    /**
     * Returns the stored MemberBean reference, or null before setMember has been called.
     */
    public MemberBean getMember() {
        return member;
    }

    /**
     * Returns the last stored value. An unset model and a model explicitly set to 0 cannot be told
     * apart.
     */
    public int getState() {
        return state;
    }

    /**
     * Replaces the whole reference. Passing null clears it, and later chained reads through
     * getApply will then fail.
     */
    public void setApply(ApplyBean apply) {
        this.apply = apply;
    }

    /**
     * Replaces all eight currency records at once by swapping the single CurrenciesBean reference.
     */
    public void setCurrencies(CurrenciesBean currencies) {
        this.currencies = currencies;
    }

    /**
     * Replaces the member reference. The previous MemberBean object is not altered.
     */
    public void setMember(MemberBean member) {
        this.member = member;
    }

    /**
     * Overwrites the int directly, with no check against any set of allowed values.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Flat record of one request: identifiers, amounts, times, texts and status. Amounts and times
     * are all Strings, so any arithmetic or date handling must parse them outside this class. For
     * example, "12.50" and "abc" are both stored as given.
     */
    public static class ApplyBean {

        private String id;
        private String uid;
        private String parentid;
        /**
         * Held as a String even where it may carry a code, so comparisons against it must use
         * equals, not ==.
         */
        private String apply_type;
        private String apply_uid;
        /**
         * Raw requested amount as text. It is kept separately from display_apply_amount, and
         * setting one never changes the other.
         */
        private String apply_amount;
        private String apply_name_text;
        private String opt_remark;
        /**
         * Raw current amount. It has its own display counterpart, display_current_amount, which is
         * stored and set independently.
         */
        private String current_amount;
        /**
         * Raw real amount. Its display counterpart is display_real_amount, and nothing here
         * derives one from the other.
         */
        private String real_amount;
        /**
         * Another amount kept as text. No display counterpart is declared for it.
         */
        private String default_amount;
        private String kf_uid;
        /**
         * Raw time as text. Its display form lives in display_kf_time and is set separately.
         */
        private String kf_time;
        /**
         * The getReasson and setReasson accessors follow this exact spelling. The field is
         * distinct from reject_reason, and the two are stored and read separately.
         */
        private String reasson;
        private String reject_reason;
        private String apply_file;
        /**
         * Raw add time. display_addtime is a separate field, so updating this one leaves the
         * display text stale until its own setter runs.
         */
        private String addtime;
        private String audit_time;
        /**
         * The only int in this class, while MemberBean's status is a String. An unset value reads
         * 0, so 0 cannot be told apart from "not supplied".
         */
        private int status;
        /**
         * Separate from the int status field. Both are set independently and may disagree.
         */
        private String flow_status;
        private String currency_code;
        private String currency_name;
        private String parent_code;
        private String parent_name;
        private String type_text;
        /**
         * Text paired with the int status, but setStatus never updates it. For example,
         * setStatus(2) leaves getStatus_text() returning whatever was stored before, or null.
         */
        private String status_text;
        private String display_addtime;
        /**
         * Display counterparts of the raw fields begin here. Each display_* field is plain text
         * with its own setter, and no formatting from the raw value happens in this class.
         */
        private String display_apply_amount;
        private String display_audit_time;
        private String display_current_amount;
        private String display_kf_time;
        private String display_real_amount;
        private String agent_text;
        private String bill_id;
        private String admin_name;
        /**
         * Nested ExtrBean reference, null until setExtr runs. A read such as
         * getExtr().getUser_name() needs that call first.
         */
        private ExtrBean extr;

        /**
         * Held apart from the other fields and from MemberBean's name fields. No code here links
         * them.
         */
        private String member_name;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getParentid() {
            return parentid;
        }

        public String getApply_type() {
            return apply_type;
        }

        public String getApply_uid() {
            return apply_uid;
        }

        /**
         * Returns the raw text unchanged. A caller wanting a number must parse it and handle null
         * or a non-numeric string itself.
         */
        public String getApply_amount() {
            return apply_amount;
        }

        public String getApply_name_text() {
            return apply_name_text;
        }

        public String getOpt_remark() {
            return opt_remark;
        }

        public String getCurrent_amount() {
            return current_amount;
        }

        public String getReal_amount() {
            return real_amount;
        }

        public String getDefault_amount() {
            return default_amount;
        }

        public String getKf_uid() {
            return kf_uid;
        }

        public String getKf_time() {
            return kf_time;
        }

        /**
         * The accessor name follows the field's spelling. It returns the field's value, distinct
         * from getReject_reason.
         */
        public String getReasson() {
            return reasson;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public String getApply_file() {
            return apply_file;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAudit_time() {
            return audit_time;
        }

        /**
         * Returns 0 when the status was never set, since the field is a primitive int.
         */
        public int getStatus() {
            return status;
        }

        public String getFlow_status() {
            return flow_status;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public String getParent_code() {
            return parent_code;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getType_text() {
            return type_text;
        }

        /**
         * Returns only what setStatus_text stored. It is not computed from getStatus.
         */
        public String getStatus_text() {
            return status_text;
        }

        public String getDisplay_addtime() {
            return display_addtime;
        }

        /**
         * Returns only what setDisplay_apply_amount stored. It is not computed from apply_amount.
         */
        public String getDisplay_apply_amount() {
            return display_apply_amount;
        }

        public String getDisplay_audit_time() {
            return display_audit_time;
        }

        public String getDisplay_current_amount() {
            return display_current_amount;
        }

        public String getDisplay_kf_time() {
            return display_kf_time;
        }

        public String getDisplay_real_amount() {
            return display_real_amount;
        }

        public String getAgent_text() {
            return agent_text;
        }

        public String getBill_id() {
            return bill_id;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        /**
         * Returns the nested ExtrBean reference itself, so edits through it are visible in this
         * ApplyBean.
         */
        public ExtrBean getExtr() {
            return extr;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setParentid(String parentid) {
            this.parentid = parentid;
        }

        public void setApply_type(String apply_type) {
            this.apply_type = apply_type;
        }

        public void setApply_uid(String apply_uid) {
            this.apply_uid = apply_uid;
        }

        /**
         * Stores the text as given. It does not touch display_apply_amount, current_amount or
         * real_amount.
         */
        public void setApply_amount(String apply_amount) {
            this.apply_amount = apply_amount;
        }

        public void setApply_name_text(String apply_name_text) {
            this.apply_name_text = apply_name_text;
        }

        public void setOpt_remark(String opt_remark) {
            this.opt_remark = opt_remark;
        }

        public void setCurrent_amount(String current_amount) {
            this.current_amount = current_amount;
        }

        public void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public void setDefault_amount(String default_amount) {
            this.default_amount = default_amount;
        }

        public void setKf_uid(String kf_uid) {
            this.kf_uid = kf_uid;
        }

        public void setKf_time(String kf_time) {
            this.kf_time = kf_time;
        }

        public void setReasson(String reasson) {
            this.reasson = reasson;
        }

        public void setReject_reason(String reject_reason) {
            this.reject_reason = reject_reason;
        }

        public void setApply_file(String apply_file) {
            this.apply_file = apply_file;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAudit_time(String audit_time) {
            this.audit_time = audit_time;
        }

        /**
         * Accepts any int without a range check, and leaves status_text as it was.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public void setFlow_status(String flow_status) {
            this.flow_status = flow_status;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public void setParent_code(String parent_code) {
            this.parent_code = parent_code;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public void setDisplay_addtime(String display_addtime) {
            this.display_addtime = display_addtime;
        }

        /**
         * Stores display text independently of the raw amount. Callers that change both must call
         * both setters.
         */
        public void setDisplay_apply_amount(String display_apply_amount) {
            this.display_apply_amount = display_apply_amount;
        }

        public void setDisplay_audit_time(String display_audit_time) {
            this.display_audit_time = display_audit_time;
        }

        public void setDisplay_current_amount(String display_current_amount) {
            this.display_current_amount = display_current_amount;
        }

        public void setDisplay_kf_time(String display_kf_time) {
            this.display_kf_time = display_kf_time;
        }

        public void setDisplay_real_amount(String display_real_amount) {
            this.display_real_amount = display_real_amount;
        }

        public void setAgent_text(String agent_text) {
            this.agent_text = agent_text;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        /**
         * Replaces the nested reference. Passing null makes later getExtr() chains fail.
         */
        public void setExtr(ExtrBean extr) {
            this.extr = extr;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        /**
         * Single-field holder nested in ApplyBean and reached only through getExtr and setExtr on
         * its parent.
         */
        public static class ExtrBean {

            /**
             * Text value, null until setUser_name runs.
             */
            private String user_name;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }

        /**
         * Standalone holder of one realname string. It is declared inside ApplyBean but built and
         * set on its own, and ApplyBean's admin_name is a separate plain String.
         */
        public static class AdminBean {

            /**
             * Text value returned as is by getRealname, or null when unset.
             */
            private String realname;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }

    /**
     * Keeps exactly eight per-code records, each in its own class with the same twelve String
     * fields. Because the classes share no supertype, code that walks all codes must call each
     * getter in turn. Adding a code requires a new nested class, field, getter and setter.
     */
    public static class CurrenciesBean {

        /**
         * Each per-code field starts as null and stays null for any code whose setter is never
         * called. Callers should check each getter's result before reading rates or symbols.
         */
        private AEDBean AED;
        private CADBean CAD;
        private CNYBean CNY;
        private HKDBean HKD;
        private JPYBean JPY;
        private KHRBean KHR;
        private KRWBean KRW;
        private USDBean USD;

        /**
         * Accessor names keep the upper-case code exactly as the field is declared.
         */
        public AEDBean getAED() {
            return AED;
        }

        public CADBean getCAD() {
            return CAD;
        }

        public CNYBean getCNY() {
            return CNY;
        }

        public HKDBean getHKD() {
            return HKD;
        }

        public JPYBean getJPY() {
            return JPY;
        }

        public KHRBean getKHR() {
            return KHR;
        }

        public KRWBean getKRW() {
            return KRW;
        }

        public USDBean getUSD() {
            return USD;
        }

        /**
         * Replaces only the AED record. The other seven fields are untouched.
         */
        public void setAED(AEDBean AED) {
            this.AED = AED;
        }

        public void setCAD(CADBean CAD) {
            this.CAD = CAD;
        }

        public void setCNY(CNYBean CNY) {
            this.CNY = CNY;
        }

        public void setHKD(HKDBean HKD) {
            this.HKD = HKD;
        }

        public void setJPY(JPYBean JPY) {
            this.JPY = JPY;
        }

        public void setKHR(KHRBean KHR) {
            this.KHR = KHR;
        }

        public void setKRW(KRWBean KRW) {
            this.KRW = KRW;
        }

        public void setUSD(USDBean USD) {
            this.USD = USD;
        }

        /**
         * Per-code record whose fields are all Strings, sort and status included. Comparing sort
         * values as text orders "10" before "9", so numeric ordering needs parsing first.
         */
        public static class AEDBean {

            private String id;
            private String name;
            private String en_name;
            /**
             * Text, not a number. String.compareTo on "2" and "10" places "10" first.
             */
            private String sort;
            private String status;
            private String code;
            /**
             * Rate kept as text. Any conversion between amounts must parse it, and must handle
             * null when the record or the field is missing.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            /**
             * Symbol text returned as is. No formatting of amounts with it happens here.
             */
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            /**
             * Returns the unparsed rate text, or null if setExg_rate never ran.
             */
            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same twelve String fields and accessors as AEDBean, in a separate class. A change to one
         * class's fields is not reflected in the others.
         */
        public static class CADBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Rate as text, parsed by callers if needed, as with every other code's exg_rate.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes. It is stored in CurrenciesBean's CNY
         * field.
         */
        public static class CNYBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code. It is null when the record exists but the value
             * was never set.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes. It is stored in CurrenciesBean's HKD
         * field.
         */
        public static class HKDBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes. It is stored in CurrenciesBean's JPY
         * field.
         */
        public static class JPYBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code. Precision is whatever the stored string carries.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes. It is stored in CurrenciesBean's KHR
         * field.
         */
        public static class KHRBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes. It is stored in CurrenciesBean's KRW
         * field.
         */
        public static class KRWBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }

        /**
         * Same field layout as the other per-code classes, and the last of the eight. It is stored
         * in CurrenciesBean's USD field.
         */
        public static class USDBean {

            private String id;
            private String name;
            private String en_name;
            private String sort;
            private String status;
            private String code;
            /**
             * Unparsed rate text for this code.
             */
            private String exg_rate;
            private String addtime;
            private String admin_uid;
            private String edit_uid;
            private String uptime;
            private String symbol;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getSort() {
                return sort;
            }

            public String getStatus() {
                return status;
            }

            public String getCode() {
                return code;
            }

            /**
             * Returns the stored rate text. A caller multiplying amounts must parse it and handle
             * null first.
             */
            public String getExg_rate() {
                return exg_rate;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getAdmin_uid() {
                return admin_uid;
            }

            public String getEdit_uid() {
                return edit_uid;
            }

            public String getUptime() {
                return uptime;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEn_name(String en_name) {
                this.en_name = en_name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setExg_rate(String exg_rate) {
                this.exg_rate = exg_rate;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setAdmin_uid(String admin_uid) {
                this.admin_uid = admin_uid;
            }

            public void setEdit_uid(String edit_uid) {
                this.edit_uid = edit_uid;
            }

            public void setUptime(String uptime) {
                this.uptime = uptime;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }
    }

    /**
     * Member record in which every field is a String, including is_kf, email_is_account,
     * phone_is_account and is_need_reset_pwd. No boolean or numeric form exists here, so checks
     * against these fields compare text.
     */
    public static class MemberBean {

        private String uid;
        private String pid;
        private String uuid;
        /**
         * Registration time as text. Like every time field in this class, it is not parsed into a
         * date here.
         */
        private String regtime;
        private String regip;
        private String logintime;
        private String loginip;
        private String logincountry;
        private String addtime;
        private String adduser;
        private String deltime;
        private String deluser;
        private String uptime;
        private String upuser;
        /**
         * A String here but an int in ApplyBean. Code that compares the two must convert one side.
         */
        private String status;
        private String name;
        private String nickname;
        private String username;
        private String groups;
        /**
         * Text value. A check such as "1".equals(getIs_kf()) returns false for null rather than
         * throwing.
         */
        private String is_kf;
        private String email;
        private String email_is_account;
        private String phone_is_account;
        private String phone_area_code;
        /**
         * Single String. Any multi-value content stays inside the text, and no splitting is done
         * here.
         */
        private String contact_ways;
        private String potato_is_account;
        private String potato_area_code;
        private String potato;
        private String telegram_area_code;
        private String telegram;
        private String token;
        private String avatar;
        private String app_token;
        private String ios_push_token;
        private String session_id;
        /**
         * Expiry as text. Nothing here compares it with the current time.
         */
        private String session_expire;
        private String otp_authcode;
        private String otp_auth;
        private String otp_auth_code;
        private String country;
        private String pools;
        /**
         * Held as a single String, like view_permissions and safe_ips. No parsing into separate
         * entries happens in this class.
         */
        private String edit_permissions;
        private String view_permissions;
        private String safe_ips;
        private String butt_type;
        private String phone;
        /**
         * Text value. Any decision based on it is made outside this class.
         */
        private String is_need_reset_pwd;
        /**
         * Expiry as text, held separately from session_expire. Neither is derived from the other.
         */
        private String date_expired;
        /**
         * First of four sized avatar fields kept apart from avatar. Each getter returns only its
         * own field, so getAvatarx48() returns null even when avatar is set.
         */
        private String avatarx28;
        private String avatarx48;
        private String avatarx70;
        private String avatarx96;

        /**
         * 用户名是否被修改
         */
        private String username_is_edited;

        public String getUid() {
            return uid;
        }

        public String getPid() {
            return pid;
        }

        public String getUuid() {
            return uuid;
        }

        public String getRegtime() {
            return regtime;
        }

        public String getRegip() {
            return regip;
        }

        public String getLogintime() {
            return logintime;
        }

        public String getLoginip() {
            return loginip;
        }

        public String getLogincountry() {
            return logincountry;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAdduser() {
            return adduser;
        }

        public String getDeltime() {
            return deltime;
        }

        public String getDeluser() {
            return deluser;
        }

        public String getUptime() {
            return uptime;
        }

        public String getUpuser() {
            return upuser;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Returns the stored text. It is independent of name and nickname.
         */
        public String getUsername() {
            return username;
        }

        public String getGroups() {
            return groups;
        }

        public String getIs_kf() {
            return is_kf;
        }

        public String getEmail() {
            return email;
        }

        public String getEmail_is_account() {
            return email_is_account;
        }

        public String getPhone_is_account() {
            return phone_is_account;
        }

        public String getPhone_area_code() {
            return phone_area_code;
        }

        public String getContact_ways() {
            return contact_ways;
        }

        public String getPotato_is_account() {
            return potato_is_account;
        }

        public String getPotato_area_code() {
            return potato_area_code;
        }

        public String getPotato() {
            return potato;
        }

        public String getTelegram_area_code() {
            return telegram_area_code;
        }

        public String getTelegram() {
            return telegram;
        }

        public String getToken() {
            return token;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getApp_token() {
            return app_token;
        }

        public String getIos_push_token() {
            return ios_push_token;
        }

        public String getSession_id() {
            return session_id;
        }

        public String getSession_expire() {
            return session_expire;
        }

        public String getOtp_authcode() {
            return otp_authcode;
        }

        public String getOtp_auth() {
            return otp_auth;
        }

        public String getOtp_auth_code() {
            return otp_auth_code;
        }

        public String getCountry() {
            return country;
        }

        public String getPools() {
            return pools;
        }

        public String getEdit_permissions() {
            return edit_permissions;
        }

        public String getView_permissions() {
            return view_permissions;
        }

        public String getSafe_ips() {
            return safe_ips;
        }

        public String getButt_type() {
            return butt_type;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Returns text, not a boolean. Callers compare its value themselves.
         */
        public String getIs_need_reset_pwd() {
            return is_need_reset_pwd;
        }

        public String getDate_expired() {
            return date_expired;
        }

        /**
         * Returns only this sized field, with no fallback to avatar or another size.
         */
        public String getAvatarx28() {
            return avatarx28;
        }

        public String getAvatarx48() {
            return avatarx48;
        }

        public String getAvatarx70() {
            return avatarx70;
        }

        public String getAvatarx96() {
            return avatarx96;
        }

        /**
         * Returns the stored text, or null when the setter never ran.
         */
        public String getUsername_is_edited() {
            return username_is_edited;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public void setRegip(String regip) {
            this.regip = regip;
        }

        public void setLogintime(String logintime) {
            this.logintime = logintime;
        }

        public void setLoginip(String loginip) {
            this.loginip = loginip;
        }

        public void setLogincountry(String logincountry) {
            this.logincountry = logincountry;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAdduser(String adduser) {
            this.adduser = adduser;
        }

        public void setDeltime(String deltime) {
            this.deltime = deltime;
        }

        public void setDeluser(String deluser) {
            this.deluser = deluser;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setUpuser(String upuser) {
            this.upuser = upuser;
        }

        /**
         * Stores any text as given. There is no check against a set of allowed values.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setGroups(String groups) {
            this.groups = groups;
        }

        public void setIs_kf(String is_kf) {
            this.is_kf = is_kf;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmail_is_account(String email_is_account) {
            this.email_is_account = email_is_account;
        }

        public void setPhone_is_account(String phone_is_account) {
            this.phone_is_account = phone_is_account;
        }

        public void setPhone_area_code(String phone_area_code) {
            this.phone_area_code = phone_area_code;
        }

        public void setContact_ways(String contact_ways) {
            this.contact_ways = contact_ways;
        }

        public void setPotato_is_account(String potato_is_account) {
            this.potato_is_account = potato_is_account;
        }

        public void setPotato_area_code(String potato_area_code) {
            this.potato_area_code = potato_area_code;
        }

        public void setPotato(String potato) {
            this.potato = potato;
        }

        public void setTelegram_area_code(String telegram_area_code) {
            this.telegram_area_code = telegram_area_code;
        }

        public void setTelegram(String telegram) {
            this.telegram = telegram;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setApp_token(String app_token) {
            this.app_token = app_token;
        }

        public void setIos_push_token(String ios_push_token) {
            this.ios_push_token = ios_push_token;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public void setSession_expire(String session_expire) {
            this.session_expire = session_expire;
        }

        public void setOtp_authcode(String otp_authcode) {
            this.otp_authcode = otp_authcode;
        }

        public void setOtp_auth(String otp_auth) {
            this.otp_auth = otp_auth;
        }

        public void setOtp_auth_code(String otp_auth_code) {
            this.otp_auth_code = otp_auth_code;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setPools(String pools) {
            this.pools = pools;
        }

        public void setEdit_permissions(String edit_permissions) {
            this.edit_permissions = edit_permissions;
        }

        public void setView_permissions(String view_permissions) {
            this.view_permissions = view_permissions;
        }

        public void setSafe_ips(String safe_ips) {
            this.safe_ips = safe_ips;
        }

        public void setButt_type(String butt_type) {
            this.butt_type = butt_type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIs_need_reset_pwd(String is_need_reset_pwd) {
            this.is_need_reset_pwd = is_need_reset_pwd;
        }

        /**
         * Stores the expiry text unchanged, without date validation.
         */
        public void setDate_expired(String date_expired) {
            this.date_expired = date_expired;
        }

        /**
         * Sets one sized avatar field only. The other three sizes and avatar keep their values.
         */
        public void setAvatarx28(String avatarx28) {
            this.avatarx28 = avatarx28;
        }

        public void setAvatarx48(String avatarx48) {
            this.avatarx48 = avatarx48;
        }

        public void setAvatarx70(String avatarx70) {
            this.avatarx70 = avatarx70;
        }

        public void setAvatarx96(String avatarx96) {
            this.avatarx96 = avatarx96;
        }

        /**
         * Stores the text as given. Nothing else in this record changes when it is set.
         */
        public void setUsername_is_edited(String username_is_edited) {
            this.username_is_edited = username_is_edited;
        }
    }
}
