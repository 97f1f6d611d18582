/*
 * Turns order beans into Android row views. Flight orders keep one reused row per service. Car
 * orders rebuild their rows on every call. Other service types fill one card, whose label and
 * value rows are chosen by the order's serv_type. Every inflating path reads one static
 * LayoutInflater, so setLayoutInflater must run before any bind call. Row containers are
 * reconciled in place: existing children are rebound, missing ones are appended, and surplus ones
 * are removed. Small helpers format flight times and durations, switch visibility only when it
 * changes, and colour status text.
 */
package com.zennorel.lemapay.im.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.FlightsBean;
import com.zennorel.lemapay.im.chat.GoodsBean;
import com.zennorel.lemapay.im.chat.InterTxtBean;
import com.zennorel.lemapay.im.chat.OrderBean;
import com.zennorel.lemapay.im.chat.OrderInfoBean;
import com.zennorel.lemapay.im.chat.RoomsBean;
import com.zennorel.lemapay.im.chat.ServicesBean;
import com.zennorel.lemapay.im.chat.ServicesDataBean;
import com.zennorel.lemapay.im.chat.TravellersBean;
import com.zennorel.lemapay.im.chat.TxtBean;
import com.zennorel.lemapay.im.chat.VisaBean;
import com.zennorel.lemapay.im.chat.line.TimeLineBean;
import com.zennorel.lemapay.im.chat.line.TimeLineData;
import com.zennorel.lemapay.im.chat.line.TimelineLayout;
import com.zennorel.lemapay.im.view.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the inflater and the three date formats are shared by every caller of
 * the class.
 */
public class OrderHelper {
    /**
     * Assigned only through setLayoutInflater and read by bindFlight, bindCar, bindData,
     * bindService and getServiceLayout whenever they inflate a row. None of them checks it for
     * null first.
     */
    private static LayoutInflater inflater;

    /**
     * Must be called before the first bind call; a later call replaces the inflater for all later
     * bindings.
     */
    public static void setLayoutInflater(LayoutInflater layoutInflater){
        inflater = layoutInflater;
    }
    /**
     * Reconciles the container's children with the order's services so that each service owns the
     * child at the same index. Existing rows are rebound in place and only the difference is
     * inflated or removed.
     */
    public static void bindFlight(LinearLayout linearLayout, OrderBean bean,boolean isDetail,View.OnClickListener callback){
        List<ServicesBean> services = bean.services;
        // Reading the child count before changing anything lets the branches below tell a refresh
        // from a first fill.
        int old_total = linearLayout.getChildCount();
        int new_total = services.size();
        // Equal counts rebind every row. This branch also takes zero services on an empty
        // container, which then does nothing.
        if(new_total == old_total){
            //更新
            for (int i = 0; i < new_total; i++) {
                // The position and the new total go to bindData so that header and divider choices
                // follow the final row count, not the old one.
                bindData(linearLayout.getChildAt(i),bean,services.get(i),i,new_total,isDetail,callback);
            }
        }else if(old_total == 0){
            //addView
            for (int i = 0; i < new_total; i++) {
                // With a null root, the row's own root layout attributes are not turned into
                // params; addView then gives it the container's default LinearLayout params.
                View view = inflater.inflate(R.layout.item_order_flight, null);
                bindData(view,bean,services.get(i),i,new_total,isDetail,callback);
                linearLayout.addView(view);
            }
        }else if(old_total < new_total){
            //addView | 更新
            for (int i = 0; i < old_total; i++) {
                bindData(linearLayout.getChildAt(i),bean,services.get(i),i,new_total,isDetail,callback);
            }
            for (int i = old_total; i < new_total; i++) {
                View view = inflater.inflate(R.layout.item_order_flight, null);
                bindData(view,bean,services.get(i),i,new_total,isDetail,callback);
                linearLayout.addView(view);
            }
        }else {
            //removeView| 更新
            for (int i = 0; i < new_total; i++) {
                bindData(linearLayout.getChildAt(i),bean,services.get(i),i,new_total,isDetail,callback);
            }
            for (int i = new_total; i < old_total; i++) {
                // Each removal shifts the later children down, so index new_total always holds the
                // next surplus row. With 5 rows and 3 services, index 3 is removed twice.
                linearLayout.removeViewAt(new_total);
            }
        }
    }

    /**
     * Unlike bindFlight, car rows are not reused: the container is cleared and one fresh row is
     * inflated per service on each call.
     */
    public static void bindCar(LinearLayout linearLayout, OrderBean bean,boolean isDetail,View.OnClickListener callback){
        List<ServicesBean> services = bean.services;

        int new_total = services.size();

        linearLayout.removeAllViews();

        for (int i = 0; i < new_total; i++) {
            View view = inflater.inflate(R.layout.item_order_car, null);
            // Note the argument order: bindCarData takes the total before the position, the
            // reverse of bindData.
            bindCarData(view,bean,services.get(i),new_total,i,isDetail,callback);
            linearLayout.addView(view);
        }
    }
    /**
     * Fills one car row. Only the first row carries the title, icon, amount, status and order
     * badges. Each row gets a time line chosen by serv_type, an optional placard and visa line,
     * and a timeline of pickup and arrival addresses.
     */
    private static void bindCarData(View view, OrderBean bean, ServicesBean servicesBean, int total, int position, boolean isDetail, View.OnClickListener callback){
        if(callback != null){
            // Rows come freshly inflated from bindCar, so a null callback leaves the row with no
            // click listener.
            view.setOnClickListener(callback);
        }

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_car_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tv_currency = (TextView) view.findViewById(R.id.tv_currency);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_order_cate_type = (TextView) view.findViewById(R.id.tv_order_cate_type);
        TextView tv_ticket_changing = (TextView) view.findViewById(R.id.tv_ticket_changing);
        View view1 = view.findViewById(R.id.view);

        TextView tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);

        // Order number and user are joined by two spaces, with no "-" fallback for missing parts.
        String order_id = bean.order_info.order_sn;
        String order_user = bean.order_info.order_user;
        tv_order_id.setText(order_id+"  "+order_user);

        // The divider shows only under the first row, and only when there is more than one
        // service. With 3 services, row 0 shows it and rows 1 and 2 hide it as GONE.
        if(total > 1 &&  position == 0){
            showView(view1);
        }else{
            hideView(view1);
        }


        // Header fields belong to the first service's row only.
        if(position == 0){
            InterTxtBean interTxtBean = servicesBean.inter_txt;
            // When inter_txt or its txt is missing, the title keeps the text from the layout.
            if(interTxtBean != null){
                TxtBean txtBean = interTxtBean.txt;
                if(txtBean != null){
                    tv_title.setText(txtBean.title);
                }
            }
            showView(tv_title);
            showView(iv_car_icon);

            // A serv_type other than the three listed leaves the icon as the layout defines it.
            switch (bean.order_info.serv_type){
                case "air_take":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_pickup);
                    break;
                case "air_send":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_drop);
                    break;
                case "car":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_reservation);
                    break;
            }

            // Amount, currency and status appear only in detail mode.
            if(isDetail){
                tv_amount.setText(bean.order_info.amount);
                showView(tv_amount);
                tv_currency.setText(bean.order_info.currency);
                showView(tv_currency);

                tv_status.setText(bean.order_info.show_status);
                showView(tv_status);
                checkStatusColor(tv_status,bean.order_info.status);

                // A zero or positive or_amount colours amount and currency with color_f05521; a
                // negative one uses p_title.
                if (bean.order_info.or_amount >= 0) {
                    tv_amount.setTextColor(view.getContext().getResources().getColor(R.color.color_f05521));
                    tv_currency.setTextColor(view.getContext().getResources().getColor(R.color.color_f05521));
                } else {
                    tv_amount.setTextColor(view.getContext().getResources().getColor(R.color.p_title));
                    tv_currency.setTextColor(view.getContext().getResources().getColor(R.color.p_title));
                }
            }else{
                hideView(tv_amount);
                hideView(tv_currency);
                hideView(tv_status);
            }

            OrderInfoBean orderInfo = bean.order_info;

            // Type 0 hides both badges. Type 1 fills tv_ticket_changing and type 2 fills
            // tv_order_cate_type, each only when the display text is non-empty. With empty text
            // the badge keeps the layout's default visibility. Any other type leaves both badges
            // untouched.
            switch (orderInfo.order_cate_type) {
                case 0:
                    hideView(tv_order_cate_type);
                    hideView(tv_ticket_changing);
                    break;
                case 1:
                    if (!TextUtils.isEmpty(orderInfo.show_order_cate_type)) {
                        showView(tv_ticket_changing);
                        tv_ticket_changing.setText(bean.order_info.show_order_cate_type);
                    }
                    hideView(tv_order_cate_type);
                    break;
                case 2:
                    if (!TextUtils.isEmpty(orderInfo.show_order_cate_type)) {
                        showView(tv_order_cate_type);
                        tv_order_cate_type.setText(bean.order_info.show_order_cate_type);
                    }
                    hideView(tv_ticket_changing);
                    break;
            }
        }else{
            // Later rows drop every header part. The icon goes INVISIBLE rather than GONE, so it
            // still takes its space in the row.
            hideView(tv_title);
            hideView(tv_status);
            invisibleView(iv_car_icon);
            hideView(tv_amount);
            hideView(tv_currency);
        }

        TextView tv_visa = (TextView) view.findViewById(R.id.tv_visa);
        TextView tv_placard = (TextView) view.findViewById(R.id.tv_placard);

        // Only the first data entry of the service is read; the rest are ignored.
        List<ServicesDataBean> data = servicesBean.data;
        if (data != null && !data.isEmpty()) {
            ServicesDataBean dataBean = servicesBean.data.get(0);
            List<VisaBean> visas = servicesBean.data.get(0).visas;
            String hanPlacard = "";
            // The time text comes from show_departure_time for air_send, show_take_time for car,
            // and lesc_destination_time for air_take, followed by four spaces and the people_count
            // string. Other serv_type values leave tv_time, tv_visa and tv_placard as the layout
            // defines them.
            switch (bean.order_info.serv_type){
                case "air_send":

                    String timeStr = dataBean.show_departure_time;
                    timeStr += "    ";
                    timeStr += UIUtil.getString(R.string.people_count,  dataBean.people_num);
                    tv_time.setText(timeStr);

                    hideView(tv_visa);
                    hideView(tv_placard);
                    break;
                case "car":

                    timeStr = dataBean.show_take_time;
                    timeStr += "    ";
                    timeStr += UIUtil.getString(R.string.people_count,  dataBean.people_num);
                    tv_time.setText(timeStr);

                    hideView(tv_visa);
                    hideView(tv_placard);
                    break;
                case "air_take":

                    timeStr = dataBean.lesc_destination_time;
                    timeStr += "    ";
                    timeStr += UIUtil.getString(R.string.people_count,  dataBean.people_num);
                    tv_time.setText(timeStr);

                    // The placard line is used only for air_take, and only when show_hand_num is
                    // non-empty.
                    if (!TextUtils.isEmpty(dataBean.show_hand_num)) {
                        showView(tv_placard);
                        hanPlacard = dataBean.show_hand_num;
                        tv_placard.setText(hanPlacard);
                    }else{
                        hideView(tv_placard);
                    }

                    // Each visa contributes its type text directly followed by its number text.
                    if (visas != null && !visas.isEmpty()) {
                        showView(tv_visa);
                        StringBuffer vf_sb = new StringBuffer();
                        for (int j = 0; j < visas.size(); j++) {
                            VisaBean visaBean = visas.get(j);
                            vf_sb.append(visaBean.show_visa_type + visaBean.show_visa_num);
                            // The separator goes between entries, never after the last. Two visas
                            // give type1num1、type2num2.
                            if (j != visas.size() - 1) {
                                vf_sb.append("、");
                            }
                            // The text is reset on every pass, so after the last pass it holds the
                            // full joined string.
                            tv_visa.setText(vf_sb.toString());
                        }
                    } else {
                        hideView(tv_visa);
                    }
                    break;
            }


            // The timeline is set only when both address lists exist; an empty list still passes
            // this check.
            if(dataBean.arrive_address != null && dataBean.pickup_address != null){
                TimelineLayout timelineLayout = (TimelineLayout) view.findViewById(R.id.timeline_layout);
                List<TimeLineBean> pickup = new ArrayList<>();
                List<TimeLineBean> arrive = new ArrayList<>();
                // Addresses keep their list order as they are wrapped in TimeLineBean items.
                for (int j = 0; j < dataBean.pickup_address.size(); j++) {
                    pickup.add(new TimeLineBean(dataBean.pickup_address.get(j)));
                }
                for (int j = 0; j < dataBean.arrive_address.size(); j++) {
                    arrive.add(new TimeLineBean(dataBean.arrive_address.get(j)));
                }
                TimeLineData timeLineData = new TimeLineData(pickup,arrive);
                timelineLayout.setTimeLineData(timeLineData);
            }
        }
    }


    /**
     * Parse pattern used by getFlightTime, which builds a new parser from it on every call.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared output format that turns a parsed flight time into hour and minute.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Shared format used by getOrderFlight for epoch-millisecond values.
     */
    private static final SimpleDateFormat mOrderFlightFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Fills one flight row. The route runs from the first data entry's departure to the last
     * entry's destination, so a multi-leg service shows the whole journey. The header, travellers
     * and divider depend on position and total.
     */
    private static void bindData(View view, OrderBean bean, ServicesBean servicesBean, int position, int total, boolean isDetail, View.OnClickListener callback){
        List<ServicesDataBean> data = servicesBean.data;
        // With no data the method returns before setting the listener or any text, so the row
        // keeps its layout defaults or the contents of an earlier binding.
        if(data == null || data.isEmpty()){
            return;
        }
        ServicesDataBean dataBean = data.get(0);
        // With a single entry, the first and last entries are the same object.
        ServicesDataBean lastDataBean = data.get(data.size()-1);

        if(callback != null){
            view.setOnClickListener(callback);
        }
        TextView tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
        TextView tv_departure = (TextView) view.findViewById(R.id.tv_departure);
        TextView tv_destination = (TextView) view.findViewById(R.id.tv_destination);
        TextView tv_filght_time = (TextView) view.findViewById(R.id.tv_filght_time);
        TextView tv_filght_address = (TextView) view.findViewById(R.id.tv_filght_address);
        View iv_filght_icon = view.findViewById(R.id.iv_filght_icon);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        View view1 = view.findViewById(R.id.view);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tv_currency = (TextView) view.findViewById(R.id.tv_currency);

        TextView tv_order_cate_type = (TextView) view.findViewById(R.id.tv_order_cate_type);
        TextView tv_ticket_changing = (TextView) view.findViewById(R.id.tv_ticket_changing);

        String order_id = bean.order_info.order_sn;
        String order_user = bean.order_info.order_user;

        // Each missing part becomes "-". An empty order_user gives the order number, two spaces,
        // then "-".
        tv_order_id.setText((!TextUtils.isEmpty(order_id)? order_id : "-") + "  "+ (!TextUtils.isEmpty(order_user) ? order_user : "-"));

        tv_departure.setText(!TextUtils.isEmpty(dataBean.departure_city_name)?dataBean.departure_city_name : "-");
        tv_destination.setText(!TextUtils.isEmpty(lastDataBean.destination_city_name)?lastDataBean.destination_city_name : "-");

        String departureTime = !TextUtils.isEmpty(dataBean.departure_time)?dataBean.departure_time : "-";
        String destinationTime = !TextUtils.isEmpty(lastDataBean.destination_time)?lastDataBean.destination_time : "-";

        // Both times go into the flights_departure_destination_time string, each already replaced
        // by "-" when empty.
        tv_filght_time.setText(UIUtil.getString(R.string.flights_departure_destination_time, departureTime, destinationTime));

        // Builds the address line as flight number, " / ", airport name, a space, then building.
        // With every field empty it reads "- / - -".
        String flightNo = !TextUtils.isEmpty(dataBean.flight_no)?dataBean.flight_no : "-";
        flightNo += " / ";
        String depatureAddress = !TextUtils.isEmpty(dataBean.departure_airport_name)? dataBean.departure_airport_name : "-";
        depatureAddress += " ";
        depatureAddress += !TextUtils.isEmpty(dataBean.departure_building) ? dataBean.departure_building: "-";
        flightNo += depatureAddress;
        tv_filght_address.setText(flightNo);

        // The header block matches the car row's, except that badge types 1 and 2 are shown even
        // when their text is empty.
        if(position == 0){
            if(isDetail){
                showView(tv_amount);
                showView(tv_currency);
                showView(tv_status);
                tv_amount.setText(bean.order_info.amount);
                tv_currency.setText(bean.order_info.currency);
                tv_status.setText(bean.order_info.show_status);
                if (bean.order_info.or_amount >= 0) {
                    tv_amount.setTextColor(UIUtil.getColor(R.color.color_f05521));
                    tv_currency.setTextColor(UIUtil.getColor(R.color.color_f05521));
                } else {
                    tv_amount.setTextColor(UIUtil.getColor(R.color.p_title));
                    tv_currency.setTextColor(UIUtil.getColor(R.color.p_title));
                }
            }else{
                hideView(tv_amount);
                hideView(tv_currency);
                hideView(tv_status);
            }

            showView(iv_filght_icon);

            switch (bean.order_info.order_cate_type){
                case 0:
                    hideView(tv_order_cate_type);
                    hideView(tv_ticket_changing);
                    break;
                case 1:
                    showView(tv_ticket_changing);
                    tv_ticket_changing.setText(bean.order_info.show_order_cate_type);
                    hideView(tv_order_cate_type);
                    break;
                case 2:
                    showView(tv_order_cate_type);
                    tv_order_cate_type.setText(bean.order_info.show_order_cate_type);
                    hideView(tv_ticket_changing);
                    break;
            }

            // The status colour is applied whether or not isDetail showed the status view.
            checkStatusColor(tv_status,bean.order_info.status);

        }else{

            // Rows after the first hide badges, amount and status; the icon goes INVISIBLE so it
            // keeps its space.
            hideView(tv_order_cate_type);
            hideView(tv_ticket_changing);

            hideView(tv_amount);
            hideView(tv_currency);
            hideView(tv_status);
            invisibleView(iv_filght_icon);
        }

        // Every row except the last gets a visible divider, and the last one turns INVISIBLE. With
        // 3 rows, rows 0 and 1 show it and row 2 does not; a single row never shows it.
        if(position != total-1 && total > 1){
            view1.setVisibility(View.VISIBLE);
        }else{
            view1.setVisibility(View.INVISIBLE);
        }

        // Travellers are grouped by their display status, one block per group, each listing names
        // in a flow layout.
        List<TravellersBean> travellers = servicesBean.travellers;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels: 5 px on each side of every name.
        lp.setMargins(5, 0, 5, 0);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10 px above each status group.
        lp2.setMargins(0, 10, 0, 0);

        if (travellers != null && !travellers.isEmpty()) {
            // statusMap collects travellers under each show_status. statusOriginMap records the
            // numeric status of the first traveller seen with that text, so later travellers with
            // the same text but another status do not change the group's colour.
            Map<String, List<TravellersBean>> statusMap = new HashMap<>();
            Map<String, Integer> statusOriginMap = new HashMap<>();
            for (TravellersBean travellersBean : travellers) {
                if (!statusMap.containsKey(travellersBean.show_status)) {
                    List<TravellersBean> tbList = new ArrayList<>();
                    tbList.add(travellersBean);
                    statusMap.put(travellersBean.show_status, tbList);
                    statusOriginMap.put(travellersBean.show_status, travellersBean.status);
                } else {
                    statusMap.get(travellersBean.show_status).add(travellersBean);
                }
            }

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llt_travellers);
            // Clearing first stops a reused row from stacking groups from earlier bindings.
            linearLayout.removeAllViews();

            // Groups come out in HashMap iteration order, not in the order travellers arrive.
            for (Map.Entry<String, List<TravellersBean>> entry : statusMap.entrySet()) {
                List<TravellersBean> tbs = entry.getValue();
                View trView = inflater.inflate(R.layout.item_travellers, null);
                TextView tv_status1 = (TextView) trView.findViewById(R.id.tv_status);
                // Both maps are filled under the same keys in the same loop, so the lookup always
                // finds a value to unbox.
                int status = statusOriginMap.get(entry.getKey());

                // Statuses 0, 2 and 4 use color_f05521; any other uses color_999999.
                switch (status) {
                    case 0:
                    case 2:
                    case 4:
                        tv_status1.setTextColor(UIUtil.getColor(R.color.color_f05521));
                        break;
                    default:
                        tv_status1.setTextColor(UIUtil.getColor(R.color.color_999999));
                        break;
                }

                // An empty or null status text hides the label, but the group's names are still
                // listed.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    tv_status1.setText(entry.getKey());
                    showView(tv_status1);
                } else {
                    hideView(tv_status1);
                }

                FlowLayout flowLayout = (FlowLayout) trView.findViewById(R.id.flow_layout);
                for (TravellersBean tb : tbs) {
                    // Each traveller gets its own inflated TextView holding the first name, a
                    // space and the last name.
                    TextView tv = (TextView) inflater.inflate(R.layout.item_order_traveller, null);
                    tv.setText(tb.first_name + " " + tb.last_name);
                    flowLayout.addView(tv, lp);
                }
                linearLayout.addView(trView, lp2);
            }
        } else {
            ((LinearLayout) view.findViewById(R.id.llt_travellers)).removeAllViews();
        }


    }

    /**
     * Binds only the first service into a single card at child index 0, inflating it the first
     * time and rebinding it afterwards. Zero services leaves the container unchanged, and later
     * services are not shown.
     */
    public static void bindService(LinearLayout linearLayout, OrderBean bean,boolean isDetail,View.OnClickListener callback) {
        List<ServicesBean> services = bean.services;

        int new_total = services.size();
        int old_total = linearLayout.getChildCount();

        // Any extra children beyond index 0 are neither bound nor removed here.
        if (new_total > 0) {
            if (old_total == 0) {
                View view = inflater.inflate(R.layout.item_order_services, null);
                bindServicesData(view, bean, services.get(0), isDetail,callback);
                linearLayout.addView(view);
            } else {
                bindServicesData(linearLayout.getChildAt(0), bean, services.get(0), isDetail,callback);
            }
        }
    }


    /**
     * @param serv_type  服务类型
     */
    private static void bindPoliceCarService(String serv_type, LinearLayout linearLayout, ServicesDataBean serviceBean, OrderInfoBean orderInfoBean) {
        // Shared row builder for police_car, yacht and plane. It writes four common rows, then the
        // type's own rows (one, two or one), then contact, phone and remark, then an optional tip
        // row. A yacht order with a tip fills 10 rows.
        String departure_address = !TextUtils.isEmpty(serviceBean.departure_address) ? serviceBean.departure_address : "-";
        String destination_address = !TextUtils.isEmpty(serviceBean.destination_address) ? serviceBean.destination_address : "-";
        String departure_time = !TextUtils.isEmpty(serviceBean.show_departure_time) ? serviceBean.show_departure_time : "-";
        String people_num = !TextUtils.isEmpty(serviceBean.show_people_num) ? serviceBean.show_people_num : "-";
        String car_require = !TextUtils.isEmpty(serviceBean.car_require) ? serviceBean.car_require : "-";
        String contact_name = !TextUtils.isEmpty(serviceBean.contact_name) ? serviceBean.contact_name : "-";
        String area_code = !TextUtils.isEmpty(serviceBean.area_code) ? serviceBean.area_code : "-";
        String contact_phone = !TextUtils.isEmpty(serviceBean.contact_phone) ? serviceBean.contact_phone : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";

        // index counts rows written so far; each getServiceLayout call reuses the child at that
        // index or appends a new one.
        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.departure_address), departure_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.destination_address), destination_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.departure_time), departure_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.passenger_num), people_num, false);
        // A serv_type outside the three cases adds no type-specific row.
        switch (serv_type) {
            case "police_car":
                OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.police_car_require), car_require, false);
                break;
            case "yacht":
                {
                    String yacht_require = !TextUtils.isEmpty(serviceBean.yacht_require) ? serviceBean.yacht_require : "-";
                    String fee_criterion = !TextUtils.isEmpty(serviceBean.fee_criterion) ? serviceBean.fee_criterion : "-";
                    OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.yacht_require), yacht_require , false);
                    OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.fee_criterion), fee_criterion, false);
                }
                break;
            case "plane":
                {
                    String plane_require = !TextUtils.isEmpty(serviceBean.plane_require) ? serviceBean.plane_require : "-";
                    OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.plane_require), plane_require, false);
                }
                break;
        }

        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.link_person), contact_name, false);
        // The phone is shown as "+", area code, space, number. With both fields missing it reads
        // "+- -".
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.telephone), "+" + area_code + " " + contact_phone, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        // The tip row uses the warning colours and is written only when show_tips has text.
        if (!TextUtils.isEmpty(serviceBean.show_tips)) {
            OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.warm_prompt), serviceBean.show_tips, true);
        }
        // Removes rows left from a longer earlier binding. After a yacht card with a tip (10
        // rows), a police_car card without one writes 8 rows, so 2 are removed.
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 不限服务内容 other
     */
    private static void bindOtherService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Writes the remark row with a "-" fallback. The customer remark row is added only when it
        // has text, unlike the other builders, which always show it.
        String order_other_info = !TextUtils.isEmpty(servicesDataBean.remark) ? servicesDataBean.remark : "-";

        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.order_other_info), order_other_info, false);
        if (!TextUtils.isEmpty(orderInfoBean.customer_remark)) {
            OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), orderInfoBean.customer_remark, false);
        }

        // Trims any surplus rows, so a card that drops the customer remark shrinks by one.
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 备货服务
     */
    private static void bindRepairService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Missing address, time, contact and remark fields fall back to "-" before any row is
        // written.
        String pick_address = !TextUtils.isEmpty(servicesDataBean.pick_address) ? servicesDataBean.pick_address : "-";
        String send_address = !TextUtils.isEmpty(servicesDataBean.send_address) ? servicesDataBean.send_address : "-";
        String pick_time = !TextUtils.isEmpty(servicesDataBean.pick_time) ? servicesDataBean.pick_time : "-";
        String contact_name = !TextUtils.isEmpty(servicesDataBean.contact_name) ? servicesDataBean.contact_name : "-";
        String area_code = !TextUtils.isEmpty(servicesDataBean.area_code) ? servicesDataBean.area_code : "-";
        String contact_phone = !TextUtils.isEmpty(servicesDataBean.contact_phone) ? servicesDataBean.contact_phone : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";


        int index = 0;
        List<GoodsBean> goods = servicesDataBean.goods;
        // Each goods entry takes two rows, an item label numbered from 1 and its problem text, so
        // the fixed rows below start at twice the goods count.
        if (goods != null && !goods.isEmpty()) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsBean goodsBean = goods.get(i);
                String value = !TextUtils.isEmpty(goodsBean.txt) ? goodsBean.txt : "-";
                OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString(R.string.repair_goods, i + 1), value, false);
                value = !TextUtils.isEmpty(goodsBean.problem) ? goodsBean.problem : "-";
                OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.repair_issue), value, false);

            }
        }

        // Six fixed rows follow the goods; two goods entries make 10 rows in all.
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.pick_address), pick_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.send_address), send_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.pick_time), pick_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.link_person), contact_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.telephone), "+" + area_code + " " + contact_phone, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        // Removes rows beyond this binding's count, such as those left when the goods list has
        // shrunk.
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }

    }

    /**
     * 商品采购服务
     */
    private static void bindPurchaseService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // One row per goods entry labelled from 1, then delivery time, delivery address and
        // remark.
        int index = 0;
        List<GoodsBean> goods = servicesDataBean.goods;
        if (goods != null && !goods.isEmpty()) {
            for (int i = 0; i < goods.size(); i++) {
                GoodsBean goodsBean = goods.get(i);
                // The text, four spaces, then the number directly followed by the unit; these
                // fields have no "-" fallback.
                String value = goodsBean.txt + "    " + goodsBean.num + goodsBean.unit;
                OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString(R.string.order_goods_information, i + 1), value, false);
            }
        }
        String send_time = !TextUtils.isEmpty(servicesDataBean.send_time) ? servicesDataBean.send_time : "-";
        String send_address = !TextUtils.isEmpty(servicesDataBean.send_address) ? servicesDataBean.send_address : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";
        // The three fixed rows follow the goods rows, so with three goods entries they occupy
        // indexes 3 to 5.
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.delivery_time), send_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.delivery_address), send_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 吃饭服务 restaurant
     */
    private static void bindRestaurantService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Five fixed rows; the stay_with field fills the row labelled with the stay_with string.
        String restaurant_name = !TextUtils.isEmpty(servicesDataBean.restaurant_name) ? servicesDataBean.restaurant_name : "-";
        String dining_time = !TextUtils.isEmpty(servicesDataBean.show_dining_time) ? servicesDataBean.show_dining_time : "-";
        String people_num = !TextUtils.isEmpty(servicesDataBean.show_people_num) ? servicesDataBean.show_people_num : "-";
        String contact_name = !TextUtils.isEmpty(servicesDataBean.stay_with) ? servicesDataBean.stay_with : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";


        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.restaurant_name), restaurant_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.dining_time), dining_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.dining_person_num), people_num, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.stay_with), contact_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 接待服务 entertain
     */
    private static void bindEntertainService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Five fixed rows. The date row joins start and end with the "to" string, so two missing
        // values give "-", the "to" text, then "-".
        String people_num = !TextUtils.isEmpty(servicesDataBean.show_people_num) ? servicesDataBean.show_people_num : "-";
        String service_start = !TextUtils.isEmpty(servicesDataBean.show_start_time) ? servicesDataBean.show_start_time : "-";
        String service_end = !TextUtils.isEmpty(servicesDataBean.show_end_time) ? servicesDataBean.show_end_time : "-";
        String meet_time = !TextUtils.isEmpty(servicesDataBean.show_meet_time) ? servicesDataBean.show_meet_time : "-";
        String meet_address = !TextUtils.isEmpty(servicesDataBean.meet_address) ? servicesDataBean.meet_address : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";


        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_person_num), people_num, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_date), service_start + UIUtil.getString( R.string.to) + service_end, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_time), meet_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_address), meet_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }


    /**
     * 陪同服务 accompany
     */
    private static void bindAccompanyService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Also serves security orders. The last two rows reuse the entertain_time and
        // entertain_address labels.
        String people_num = !TextUtils.isEmpty(servicesDataBean.show_people_num) ? servicesDataBean.show_people_num : "-";
        String start_time = !TextUtils.isEmpty(servicesDataBean.show_start_time) ? servicesDataBean.show_start_time : "-";
        String end_time = !TextUtils.isEmpty(servicesDataBean.show_end_time) ? servicesDataBean.show_end_time : "-";
        String meet_time = !TextUtils.isEmpty(servicesDataBean.show_meet_time) ? servicesDataBean.show_meet_time : "-";
        String meet_address = !TextUtils.isEmpty(servicesDataBean.meet_address) ? servicesDataBean.meet_address : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";

        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.accompany_person_num), people_num, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.accompany_service_date), start_time + UIUtil.getString( R.string.to) + end_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_time), meet_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.entertain_address), meet_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 会所服务
     */
    private static void bindClubService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // people_num is formatted through the person_num string directly, with no "-" fallback.
        String club_name = !TextUtils.isEmpty(servicesDataBean.club_name) ? servicesDataBean.club_name : "-";
        String reservation_time = !TextUtils.isEmpty(servicesDataBean.reservation_time) ? servicesDataBean.reservation_time : "-";
        String people_num = UIUtil.getString(R.string.person_num, servicesDataBean.people_num);
        String reservation_name = !TextUtils.isEmpty(servicesDataBean.reservation_name) ? servicesDataBean.reservation_name : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";
        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.club_name), club_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.reservation_time), reservation_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_num), people_num, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.reservation_person), reservation_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 酒店服务
     *
     */
    private static void bindHolteService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // Writes the hotel name, one row per room, then check-in guests, contact, remark and an
        // optional tip. With 3 rooms and no tip that is 7 rows.
        String hotel_name = !TextUtils.isEmpty(servicesDataBean.hotel_name) ? servicesDataBean.hotel_name : "-";

        // i numbers the rooms in their labels and is kept apart from index, which counts rows in
        // the container.
        int i = 0;
        List<RoomsBean> roomsBeans = servicesDataBean.rooms;

        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.hotel_name), hotel_name, false);
        if (roomsBeans != null && !roomsBeans.isEmpty()) {
            for (RoomsBean roomsBean : roomsBeans) {
                // Each room text has two lines: room, bed, breakfast and smoking; then check-in
                // "to" check-out, late text, room count string and price unit, with an empty price
                // unit dropped.
                StringBuffer sb1 = new StringBuffer();
                sb1.append(roomsBean.room_type).append(" ").append(roomsBean.bed_type).append(" ")
                        .append(roomsBean.breakfast).append(" ").append(roomsBean.show_smoking_type).append("\n")
                        .append(roomsBean.check_in_time).append(UIUtil.getString( R.string.to)).append(roomsBean.check_out_time).append(" ")
                        .append(roomsBean.show_late_num).append(" ").append(UIUtil.getString(R.string.hotel_room_num, roomsBean.room_num)).append(" ")
                        .append(!TextUtils.isEmpty(roomsBean.show_price_unit) ? roomsBean.show_price_unit : "");
                // i++ + 1 uses the current count before raising it, so labels run 1, 2, 3.
                OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString(R.string.hotel_room_type, i++ + 1), sb1.toString(), false);
            }
        }
        String traveller_names = !TextUtils.isEmpty(servicesDataBean.show_traveller_names) ? servicesDataBean.show_traveller_names : "-";
        // Contact, area code and phone are used as they are, without the "-" fallback the other
        // fields get.
        String contact_name = servicesDataBean.contact_name;
        String area_code = servicesDataBean.area_code;
        String contact_phone = servicesDataBean.contact_phone;
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";

        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.hotel_check_in_person), traveller_names, false);
        // One row holds the name, three spaces, "+", area code, a space and the phone.
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.link_person), contact_name + "   " + "+" + area_code + " " + contact_phone, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        // The tip row depends on show_is_tips, not show_tips as in the other builders.
        if (!TextUtils.isEmpty(servicesDataBean.show_is_tips)) {
            OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.warm_prompt), servicesDataBean.show_is_tips, true);
        }
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }
    }

    /**
     * 证件服务
     */
    private static void bindCertificatesService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, List<TravellersBean> travellersBeans, OrderInfoBean orderInfoBean) {
        // Seven fixed rows, each with a "-" fallback; the travellers list passed in is not read.
        String certificates_type = !TextUtils.isEmpty(servicesDataBean.show_certificates_type) ? servicesDataBean.show_certificates_type : "-";
        String certificates_number = !TextUtils.isEmpty(servicesDataBean.show_certificates_num) ? servicesDataBean.show_certificates_num : "-";
        String certificates_content = !TextUtils.isEmpty(servicesDataBean.certificates_txt) ? servicesDataBean.certificates_txt : "-";
        String receipt_time = !TextUtils.isEmpty(servicesDataBean.receipt_time) ? servicesDataBean.receipt_time : "-";
        String receipt_address = !TextUtils.isEmpty(servicesDataBean.receipt_address) ? servicesDataBean.receipt_address : "-";
        String traveller_names = !TextUtils.isEmpty(servicesDataBean.show_traveller_names) ? servicesDataBean.show_traveller_names : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";

        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.certificates_type), certificates_type, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.certificates_num), certificates_number, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.certificates_content), certificates_content, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.certificates_receive_time), receipt_time, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.certificates_receive_address), receipt_address, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.distinguished_guest_info), traveller_names, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);
        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }

    }

    /**
     * 现金服务
     */
    private static void bindCashService(LinearLayout linearLayout, ServicesDataBean servicesDataBean, OrderInfoBean orderInfoBean) {
        // The currency is appended only when the money text is present; otherwise the row reads
        // "-".
        String apply_money = !TextUtils.isEmpty(servicesDataBean.apply_money) ? servicesDataBean.apply_money + " " + servicesDataBean.apply_currency : "-";
        String apply_name = !TextUtils.isEmpty(servicesDataBean.apply_name) ? servicesDataBean.apply_name : "-";
        String remark = !TextUtils.isEmpty(orderInfoBean.customer_remark) ? orderInfoBean.customer_remark : "-";


        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.applied_amount), apply_money, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.applied_person), apply_name, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), remark, false);

        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }

    }

    /**
     * Writes the give_user and remark rows, plus a warning tip row only while the order is in
     * prepayment freeze and the tip has text.
     */
    private static void bindPrepaymentService(LinearLayout linearLayout, ServicesDataBean servicesDataBean , OrderInfoBean orderInfo) {
        String remark = !TextUtils.isEmpty(servicesDataBean.give_user) ? servicesDataBean.give_user : "-";
        // This remark comes from the service data rather than from the order info used by the
        // other builders.
        String customer_remark = !TextUtils.isEmpty(servicesDataBean.customer_remark) ? servicesDataBean.customer_remark : "-";


        int index = 0;
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.prepayment_give_user), remark, false);
        OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.customer_remark), customer_remark, false);

        // When the freeze ends, the card writes one row fewer, and the trim below removes the old
        // tip row.
        if(orderInfo.isPrepaymentFreeze() && !TextUtils.isEmpty(servicesDataBean.show_tips)){
            OrderHelper.bindCommonItemData(OrderHelper.getServiceLayout(linearLayout, index++), UIUtil.getString( R.string.warm_prompt), servicesDataBean.show_tips, true);
        }


        if (linearLayout.getChildCount() > index) {
            linearLayout.removeViews(index, linearLayout.getChildCount() - index);
        }

    }

    /**
     * Fills the single service card: a header with title, order number, status, amount or
     * reservation text and badges, then a row list built by the builder chosen from serv_type.
     */
    private static void bindServicesData(View view, OrderBean bean, ServicesBean servicesBean, boolean isDetail, View.OnClickListener callback) {
        if (callback != null) {
            // The card is reused across calls, so a null callback keeps whatever listener an
            // earlier call set.
            view.setOnClickListener(callback);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView iv_car_icon = (ImageView) view.findViewById(R.id.iv_car_icon);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tv_currency = (TextView) view.findViewById(R.id.tv_currency);
        TextView tv_order_cate_type = (TextView) view.findViewById(R.id.tv_order_cate_type);
        TextView tv_ticket_changing = (TextView) view.findViewById(R.id.tv_ticket_changing);

        TextView tv_reserve = (TextView) view.findViewById(R.id.tv_reserve);

        // Without inter_txt or txt the title keeps its earlier text.
        InterTxtBean interTxtBean = servicesBean.inter_txt;
        if(interTxtBean != null){
            TxtBean txtBean = interTxtBean.txt;
            if(txtBean != null){
                tv_title.setText(txtBean.title);
            }
        }

        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        TextView tv_order_id = (TextView) view.findViewById(R.id.tv_order_id);
        String order_id = bean.order_info.order_sn;
        String order_user = bean.order_info.order_user;
        // Order number and user are joined by two spaces with no "-" fallback.
        tv_order_id.setText(order_id + "  " + order_user);




        // In detail mode a non-empty reservation text replaces amount and currency; otherwise the
        // amount pair is shown.
        if(isDetail){
            showView(tv_status);
            tv_status.setText(bean.order_info.show_status);
            checkStatusColor(tv_status,bean.order_info.status);
            if(!TextUtils.isEmpty(bean.order_info.show_is_reservation)){
                showView(tv_reserve);
                hideView(tv_amount);
                hideView(tv_currency);
                tv_reserve.setText(bean.order_info.show_is_reservation);
            }else{
                showView(tv_amount);
                showView(tv_currency);
                // During prepayment freeze the card shows pre_money and pre_currency instead of
                // the order amount.
                if(bean.order_info.isPrepaymentFreeze()){
                    tv_amount.setText(bean.order_info.pre_money);
                    tv_currency.setText(bean.order_info.pre_currency);

                }else{
                    tv_amount.setText(bean.order_info.amount);
                    tv_currency.setText(bean.order_info.currency);

                }
                // The colour depends on or_amount even when the prepayment figures are shown.
                if (bean.order_info.or_amount >= 0) {
                    tv_amount.setTextColor(UIUtil.getColor(R.color.color_f05521));
                    tv_currency.setTextColor(UIUtil.getColor(R.color.color_f05521));
                } else {
                    tv_amount.setTextColor(UIUtil.getColor(R.color.p_title));
                    tv_currency.setTextColor(UIUtil.getColor(R.color.p_title));

                }
                hideView(tv_reserve);
            }
        }else{
            hideView(tv_amount);
            hideView(tv_currency);
            hideView(tv_status);
            hideView(tv_reserve);
        }


        OrderInfoBean orderInfo = bean.order_info;

        // Same badge rules as the car row. Because the card is reused, a type 1 or 2 with empty
        // text leaves the badge as the last binding set it.
        switch (orderInfo.order_cate_type) {
            case 0:
                hideView(tv_order_cate_type);
                hideView(tv_ticket_changing);
                break;
            case 1:
                if (!TextUtils.isEmpty(orderInfo.show_order_cate_type)) {
                    showView(tv_ticket_changing);
                    tv_ticket_changing.setText(bean.order_info.show_order_cate_type);
                }
                hideView(tv_order_cate_type);
                break;
            case 2:
                if (!TextUtils.isEmpty(orderInfo.show_order_cate_type)) {
                    showView(tv_order_cate_type);
                    tv_order_cate_type.setText(bean.order_info.show_order_cate_type);
                }
                hideView(tv_ticket_changing);
                break;
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llt_services);
        List<ServicesDataBean> data = servicesBean.data;
        // With no data the header is already filled, but the rows and icon from the previous
        // binding stay.
        if (data == null || data.isEmpty()) {
            return;
        } else {
            // Reads the first data entry of the first service. bindService always passes
            // services.get(0), so this equals servicesBean.data.get(0).
            ServicesDataBean dataBean = bean.services.get(0).data.get(0);
            // Each case sets the icon and calls its row builder. An unknown serv_type leaves both
            // the icon and the rows as they were.
            switch (bean.order_info.serv_type) {

                case "hotel":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_hotel);
                    bindHolteService(linearLayout, dataBean, bean.order_info);

                    break;
                case "certificates":

                    iv_car_icon.setImageResource(R.drawable.ic_order_card_certificatres);
                    bindCertificatesService(linearLayout, dataBean, bean.services.get(0).travellers,bean.order_info);
                    break;
                case "cash":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_cash);
                    bindCashService(linearLayout, dataBean, bean.order_info);
                    break;

                case "purchase":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_purchase);
                    bindPurchaseService(linearLayout, dataBean, bean.order_info);

                    break;
                case "restaurant":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_restaurant);
                    bindRestaurantService(linearLayout, dataBean, bean.order_info);

                    break;
                case "entertain":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_entertain);
                    bindEntertainService(linearLayout, dataBean, bean.order_info);
                    break;

                // Accompany and security share one row builder; the inner switch only picks the
                // icon.
                case "accompany":
                case "security":
                    switch (bean.order_info.serv_type){
                        case "accompany":
                            iv_car_icon.setImageResource(R.drawable.ic_order_card_accompany);
                            break;
                        case "security":
                            iv_car_icon.setImageResource(R.drawable.ic_order_card_security);
                            break;
                    }

                    bindAccompanyService(linearLayout, dataBean, bean.order_info);
                    break;

                case "club":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_club);
                    bindClubService(linearLayout, dataBean, bean.order_info);
                    break;

                case "other":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_other);
                    bindOtherService(linearLayout, dataBean, bean.order_info);
                    break;

                case "repair":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_repair);
                    bindRepairService(linearLayout, dataBean, bean.order_info);
                    break;

                // Police car, yacht and plane share one builder, which receives serv_type to
                // choose its extra rows.
                case "police_car":
                case "yacht":
                case "plane":
                    switch (bean.order_info.serv_type) {
                        case "police_car":
                            iv_car_icon.setImageResource(R.drawable.ic_order_card_police_car);
                            break;
                        case "yacht":
                            iv_car_icon.setImageResource(R.drawable.ic_order_card_yacht);
                            break;
                        case "plane":
                            iv_car_icon.setImageResource(R.drawable.ic_order_card_plane);
                            break;

                    }
                    bindPoliceCarService(bean.order_info.serv_type, linearLayout, dataBean, bean.order_info);
                    break;

                case "prepayment":
                    iv_car_icon.setImageResource(R.drawable.ic_order_card_prepayment);
                    bindPrepaymentService(linearLayout, dataBean, bean.order_info);
                    break;

                default:
                    break;


            }


        }
    }

    /**
     * Fills a flight summary view: the departure side comes from the first leg, the arrival side
     * from the last leg, and a transfer hint shows when there is more than one leg.
     */
    public static void bindFlightData(View root, FlightsBean flightsBean) {

        List<FlightsBean.FlightNoListBean> flightNoList = flightsBean.getFlightNoList();
        // A null or empty leg list leaves every view unchanged.
        if (flightNoList != null && !flightNoList.isEmpty()) {
            // A positive use_time goes through getUseTime; zero or a negative value shows empty
            // text.
            long use_time = flightsBean.getUse_time();
            ((TextView) root.findViewById(R.id.tv_user_time)).setText(use_time > 0 ? getUseTime(use_time) : "");
            FlightsBean.FlightNoListBean flightNoListBean = flightsBean.getFlightNoList().get(0);
            TextView tvKtTime = root.findViewById(R.id.tv_kt_time);
            TextView tvArTime = root.findViewById(R.id.tv_ar_time);
            TextView tvDepartAirport = root.findViewById(R.id.tv_depart_airport);
            TextView tvDestinationAirport = root.findViewById(R.id.tv_destination_airport);
            TextView tvSitType = root.findViewById(R.id.tv_sit_type);
            TextView tvOvernight = root.findViewById(R.id.tv_overnight);
            // The overnight label shows only when fly_use_day has text.
            if (!TextUtils.isEmpty(flightsBean.fly_use_day)) {
                tvOvernight.setText(flightsBean.fly_use_day);
                tvOvernight.setVisibility(View.VISIBLE);
            } else {
                tvOvernight.setVisibility(View.GONE);
            }
            // getFlightTime reduces the departure time to hour and minute.
            tvKtTime.setText(getFlightTime(flightNoListBean.getDeparture_time()));
            tvDepartAirport.setText(flightNoListBean.getDeparture_airport_name());
            tvSitType.setText(flightNoListBean.getShow_sit_type());
            ((TextView) root.findViewById(R.id.tv_airline_company)).setText(flightNoListBean.getCompany_name() + " " + flightNoListBean.getFlight_no());
            TextView tvPlaneModel = root.findViewById(R.id.tv_plane_model);
            if (!TextUtils.isEmpty(flightNoListBean.getPlane_model())) {
                tvPlaneModel.setText(flightNoListBean.getPlane_model());
                tvPlaneModel.setVisibility(View.VISIBLE);
            } else {
                tvPlaneModel.setVisibility(View.GONE);
            }
            TextView tvTransfer = root.findViewById(R.id.tv_transfer);
            // With one leg the transfer hint is hidden and the arrival comes from the same leg.
            if (flightNoList.size() == 1) {
                tvTransfer.setVisibility(View.GONE);
                tvArTime.setText(getFlightTime(flightNoListBean.getDestination_time()));
                tvDestinationAirport.setText(flightNoListBean.getDestination_airport_name());
            } else {
                //多航段，取倒数第一条数据的目的地信息
                tvTransfer.setVisibility(View.VISIBLE);
                // The hint count is legs minus one. Three legs show 2, and the arrival time and
                // airport come from the third leg.
                tvTransfer.setText(tvTransfer.getContext().getString(R.string.transfer_hint_count, flightNoList.size() - 1));
                flightNoListBean = flightNoList.get(flightNoList.size() - 1);
                tvArTime.setText(getFlightTime(flightNoListBean.getDestination_time()));
                tvDestinationAirport.setText(flightNoListBean.getDestination_airport_name());
            }
        }
    }

    /**
     * Callers ask for indexes in order from 0, so a missing child means index equals the child
     * count and the appended row lands at that index. Skipping an index would place the new row at
     * a different position.
     */
    private static View getServiceLayout(LinearLayout linearLayout, int index) {
        View v = linearLayout.getChildAt(index);
        if (v == null) {
            v = inflater.inflate(R.layout.item_common_service, null);
            linearLayout.addView(v);
        }
        return v;
    }

    /**
     * The milliseconds are passed as a Number, which DateFormat formats as an epoch instant in the
     * default time zone.
     */
    public static String getOrderFlight(long milliseconds) {
        return mOrderFlightFormat.format(milliseconds);
    }

    /**
     * Both colour branches are written on every call because rows are reused; without the else
     * branch, a row that once showed a tip would keep the warning colours.
     */
    private static void bindCommonItemData(View view, String title, String value, boolean waring) {
        TextView textView = (TextView) view.findViewById(R.id.tv_title);
        TextView textViewValue = (TextView) view.findViewById(R.id.tv_value);
        if (waring) {
            textView.setTextColor(UIUtil.getColor(R.color.color_211_115_0));
            textViewValue.setTextColor(UIUtil.getColor(R.color.color_211_115_0));
        } else {
            textView.setTextColor(UIUtil.getColor(R.color.color_999999));
            textViewValue.setTextColor(UIUtil.getColor(R.color.color_292929));
        }
        textView.setText(title);
        textViewValue.setText(value);
    }

    /**
     * The value is divided by 60 once and then split into hours and minutes. 9000 gives 150, shown
     * as 2h30m; 3900 gives 65, shown as 1h5m, with minutes not zero-padded.
     */
    private static String getUseTime(long milliseconds) {
        milliseconds /= 60;
        return String.valueOf(milliseconds / 60) + "h" + String.valueOf(milliseconds % 60) + "m";
    }

    /**
     * Null or empty input returns null. Text that fails to parse prints its stack trace and
     * returns an empty string. Otherwise the value is reformatted, so a time ending 14:05:00 gives
     * 14:05.
     */
    private static String getFlightTime(String s) {

        if (s == null || s.length() == 0) {
            return null;
        }

        Date dt;
        try {
            // A new parser is built on each call, while the output formatter is the shared static
            // one.
            dt = new SimpleDateFormat(FORMAT).parse(s);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return timeFormat.format(dt);
    }

    /**
     * INVISIBLE hides the view but keeps its space. A null view is ignored, and visibility is set
     * only when it differs.
     */
    public static void invisibleView(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * GONE hides the view and removes its space from layout. A null view is ignored, and
     * visibility is set only when it differs.
     */
    public static void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the view visible only when it is not already; a null view is ignored.
     */
    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 状态对应颜色
     */
    private static void checkStatusColor(TextView tv, int status) {
        // Status 5 uses color_1ea91b and status 2 uses color_d39b00. Every other value, including
        // 0 and negative ones, uses color_f05521.
        switch (status) {
            case 5:
                tv.setTextColor(UIUtil.getColor(R.color.color_1ea91b));
                break;
            case 2:
                tv.setTextColor(UIUtil.getColor(R.color.color_d39b00));
                break;
            default:
                tv.setTextColor(UIUtil.getColor(R.color.color_f05521));
                break;
        }
    }

}
