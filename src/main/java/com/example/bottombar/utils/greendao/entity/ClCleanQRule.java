/*
 * Holds one rule row with an Integer _id and a separate String id, plus min and max bounds, a
 * peerQ amount and the clean type. GreenDaoHelper.updateQRule fills it from server JSON; it sets
 * id but never _id.
 */
package com.example.bottombar.utils.greendao.entity;

public class ClCleanQRule {
    private Integer _id;
    private String id;
    private String ruleSerialId;
    /**
     * Copied from the server fields min and max; this class does not check that min is at most
     * max.
     */
    private long min;
    private long max;
    /**
     * Boxed Double, so it stays null when the object is built through the no-argument constructor.
     */
    private Double peerQ;
    /**
     * Only APP or FILE reach storage through updateQRule, and queryQRules filters on this value.
     */
    private String cleanType;


    @Override
    public String toString() {
        return "ClCleanQRule{" +
                "_id=" + _id +
                ", id='" + id + '\'' +
                ", ruleSerialId='" + ruleSerialId + '\'' +
                ", min=" + min +
                ", max=" + max +
                ", peerQ=" + peerQ +
                ", cleanType='" + cleanType + '\'' +
                '}';
    }

    public ClCleanQRule(Integer _id, String id, String ruleSerialId, long min,
            long max, Double peerQ, String cleanType) {
        this._id = _id;
        this.id = id;
        this.ruleSerialId = ruleSerialId;
        this.min = min;
        this.max = max;
        this.peerQ = peerQ;
        this.cleanType = cleanType;
    }

    public ClCleanQRule() {
    }

    public Integer get_id() {
        return this._id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleSerialId() {
        return this.ruleSerialId;
    }

    public void setRuleSerialId(String ruleSerialId) {
        this.ruleSerialId = ruleSerialId;
    }

    public long getMin() {
        return this.min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return this.max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public Double getPeerQ() {
        return this.peerQ;
    }

    public void setPeerQ(Double peerQ) {
        this.peerQ = peerQ;
    }

    public String getCleanType() {
        return this.cleanType;
    }

    public void setCleanType(String cleanType) {
        this.cleanType = cleanType;
    }




}
