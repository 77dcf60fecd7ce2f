/*
 * Carries the data of one activity as plain mutable state, with no logic beyond reading and
 * writing fields. Every private field has a public getter and setter that pass values straight
 * through, with no validation, conversion or cross-field checks, so callers may set any subset of
 * fields in any order. Fields never set keep Java defaults: 0 for the int fields and null for the
 * String and Date fields. toString joins every field into one debug line. equals and hashCode are
 * inherited from Object, so two instances with equal fields still compare as different.
 */
package com.meldenix.model;

import java.util.Date;

/**
 * No constructor is declared, so the implicit no-argument constructor is the only way to create
 * one and every value then arrives through the setters.
 */
public class ActivityBean {

    /**
     * 0 is both the unset default and a value the setter can write, so the bean cannot tell an
     * absent id from id 0.
     */
    private int activity_id;
    private String activity_name; // 活动名称
    private String activity_title; // 活动标题
    private int activity_type; // 活动类型
    /**
     * Kept as a String, unlike the Date in state_time, so no parsing or format check happens here;
     * the text comes back exactly as set.
     */
    private String start_time; // 出发时间
    private String poster; // 活动海报
    /**
     * Independent of poster: setting one leaves the other unchanged, and neither falls back to the
     * other when null.
     */
    private String poster_for_list; // 活动海报
    /**
     * Free text independent of start_time; nothing compares or orders the two.
     */
    private String travel_time; // 出行时间
    private String start_site; // 起点名称
    private String dest_desc; // 目的地
    /**
     * This text is not derived from age_min and age_max, so updating either number leaves it
     * unchanged and the two can disagree unless callers keep them in step.
     */
    private String age_require; //年龄要求
    /**
     * No check keeps age_min <= age_max; for example, setAge_min(18) followed by setAge_max(12)
     * stores both values as given.
     */
    private int age_min;
    private int age_max;
    private String price_desc; // 费用说明
    /**
     * level1, level2 and level3 are three independent ints; nothing here relates or orders them.
     */
    private int level1;
    private int level2;
    private int level3;
    private int status; // 活动状态
    /**
     * Holds the very Date reference passed to the setter, not a copy, so mutating that Date later
     * changes what getState_time returns.
     */
    private Date state_time; //时间
    private String fee_desc;
    /**
     * Any int is accepted, including 0 and negatives, and it is never compared with listJoinNum.
     */
    private int limit_num; //活动人数上限
    /**
     * use_fund_amount and calc_fund_amount are separate ints; neither is computed from the other
     * or from fund_flag.
     */
    private int use_fund_amount;
    private int fund_flag;
    private int bargain_id;//抵扣券ID：优惠券ID
    private int age_type;
    private int dest_type;
    private int activity_class;
    private int activity_style;
    private int calc_fund_amount;
    private int evaluate_template;//评价类型
    private String kf_qr; //客服二维码链接
    /**
     * listContent, listPrice and listJoinNum are all Strings, so nothing here parses them as
     * numbers; they come back exactly as set.
     */
    private String listContent;
    private String listPrice;
    private String listJoinNum;

    /**
     * Unrelated in code to evaluate_template: this one is a String, that one an int, and nothing
     * links them.
     */
    private String eval;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster_for_list() {
        return poster_for_list;
    }

    public void setPoster_for_list(String poster_for_list) {
        this.poster_for_list = poster_for_list;
    }

    public String getTravel_time() {
        return travel_time;
    }

    public void setTravel_time(String travel_time) {
        this.travel_time = travel_time;
    }

    public String getStart_site() {
        return start_site;
    }

    public void setStart_site(String start_site) {
        this.start_site = start_site;
    }

    public String getDest_desc() {
        return dest_desc;
    }

    public void setDest_desc(String dest_desc) {
        this.dest_desc = dest_desc;
    }

    public String getAge_require() {
        return age_require;
    }

    public void setAge_require(String age_require) {
        this.age_require = age_require;
    }

    public int getAge_min() {
        return age_min;
    }

    public void setAge_min(int age_min) {
        this.age_min = age_min;
    }

    public int getAge_max() {
        return age_max;
    }

    public void setAge_max(int age_max) {
        this.age_max = age_max;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }

    public int getLevel1() {
        return level1;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public int getLevel3() {
        return level3;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored Date itself, so a caller that calls setTime on the result alters this
     * bean too.
     */
    public Date getState_time() {
        return state_time;
    }

    public void setState_time(Date state_time) {
        this.state_time = state_time;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public void setFee_desc(String fee_desc) {
        this.fee_desc = fee_desc;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public int getUse_fund_amount() {
        return use_fund_amount;
    }

    public void setUse_fund_amount(int use_fund_amount) {
        this.use_fund_amount = use_fund_amount;
    }

    public int getFund_flag() {
        return fund_flag;
    }

    public void setFund_flag(int fund_flag) {
        this.fund_flag = fund_flag;
    }

    public int getBargain_id() {
        return bargain_id;
    }

    public void setBargain_id(int bargain_id) {
        this.bargain_id = bargain_id;
    }

    public int getAge_type() {
        return age_type;
    }

    public void setAge_type(int age_type) {
        this.age_type = age_type;
    }

    public int getDest_type() {
        return dest_type;
    }

    public void setDest_type(int dest_type) {
        this.dest_type = dest_type;
    }

    public int getActivity_class() {
        return activity_class;
    }

    public void setActivity_class(int activity_class) {
        this.activity_class = activity_class;
    }

    public int getActivity_style() {
        return activity_style;
    }

    public void setActivity_style(int activity_style) {
        this.activity_style = activity_style;
    }

    public int getCalc_fund_amount() {
        return calc_fund_amount;
    }

    public void setCalc_fund_amount(int calc_fund_amount) {
        this.calc_fund_amount = calc_fund_amount;
    }

    public int getEvaluate_template() {
        return evaluate_template;
    }

    public void setEvaluate_template(int evaluate_template) {
        this.evaluate_template = evaluate_template;
    }

    public String getKf_qr() {
        return kf_qr;
    }

    public void setKf_qr(String kf_qr) {
        this.kf_qr = kf_qr;
    }

    public String getListContent() {
        return listContent;
    }

    public void setListContent(String listContent) {
        this.listContent = listContent;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getListJoinNum() {
        return listJoinNum;
    }

    public void setListJoinNum(String listJoinNum) {
        this.listJoinNum = listJoinNum;
    }

    public String getEval() {
        return eval;
    }

    public void setEval(String eval) {
        this.eval = eval;
    }

    /**
     * String fields are wrapped in single quotes while ints and the Date are not, so a fresh bean
     * prints as ActivityBean{activity_id=0, activity_name='null', ...}, where 'null' comes from
     * concatenating a null reference; state_time prints through Date.toString in the JVM default
     * time zone.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order, ending with eval, so a newly added field shows up in
        // this output only once it is appended here by hand.
        return "ActivityBean{" +
                "activity_id=" + activity_id +
                ", activity_name='" + activity_name + '\'' +
                ", activity_title='" + activity_title + '\'' +
                ", activity_type=" + activity_type +
                ", start_time='" + start_time + '\'' +
                ", poster='" + poster + '\'' +
                ", poster_for_list='" + poster_for_list + '\'' +
                ", travel_time='" + travel_time + '\'' +
                ", start_site='" + start_site + '\'' +
                ", dest_desc='" + dest_desc + '\'' +
                ", age_require='" + age_require + '\'' +
                ", age_min=" + age_min +
                ", age_max=" + age_max +
                ", price_desc='" + price_desc + '\'' +
                ", level1=" + level1 +
                ", level2=" + level2 +
                ", level3=" + level3 +
                ", status=" + status +
                ", state_time=" + state_time +
                ", fee_desc='" + fee_desc + '\'' +
                ", limit_num=" + limit_num +
                ", use_fund_amount=" + use_fund_amount +
                ", fund_flag=" + fund_flag +
                ", bargain_id=" + bargain_id +
                ", age_type=" + age_type +
                ", dest_type=" + dest_type +
                ", activity_class=" + activity_class +
                ", activity_style=" + activity_style +
                ", calc_fund_amount=" + calc_fund_amount +
                ", evaluate_template=" + evaluate_template +
                ", kf_qr='" + kf_qr + '\'' +
                ", listContent='" + listContent + '\'' +
                ", listPrice='" + listPrice + '\'' +
                ", listJoinNum='" + listJoinNum + '\'' +
                ", eval='" + eval + '\'' +
                '}';
    }
}
