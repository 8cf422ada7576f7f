/*
 * Bean that carries a product's identity and business context through a page jump: SPU and
 * supplier ids, SKU and count, category, business tags and where the product came from.
 * Constructors only take sellType when it is positive, so the default of 1 survives zero or
 * negative input. The short constructors pass nulls to the five-argument one. fromType marks the
 * source, and isFromIM reads it.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 商品详情信息
 */
public class GoodsDetail extends BaseObject {

    /**
     * Keeps all defaults: sellType 1, fromType 0, every string null.
     */
    public GoodsDetail() {

    }

    /**
     * A non-positive sellType is ignored, so new GoodsDetail(0, "g", "w", null, null) leaves
     * sellType at 1; fromType stays 0.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic) {
        if (sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
    }

    /**
     * Same rule for sellType as the five-argument form, but it also stores fromType as given, with
     * no range check, so passing 1 makes isFromIM true.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id, String goodsType, String topic, int fromType) {
        if (sellType > 0) {
            this.sellType = sellType;
        }
        this.goods_id = goods_id;
        this.wp_goods_id = wp_goods_id;
        this.goodsType = goodsType;
        this.topic = topic;
        this.fromType = fromType;
    }

    /**
     * Passes sellType 0, which the delegate skips, so the result has sellType 1 and null goodsType
     * and topic.
     */
    public GoodsDetail(String goods_id, String wp_goods_id) {
        this(0, goods_id, wp_goods_id, null, null);
    }

    /**
     * Delegates with null goodsType and topic; sellType is kept only if above zero.
     */
    public GoodsDetail(int sellType, String goods_id, String wp_goods_id) {
        this(sellType, goods_id, wp_goods_id, null, null);
    }

    /**
     * 销售方式
     */
    private int sellType = 1;
    /**
     * 商品类型
     */
    private String goodsType = null;

    /**
     * 商品id=商品主键id=SPU
     */
    private String goods_id = null;

    /**
     * 供应商商品编号
     */
    private String wp_goods_id = null;

    /**
     * 分类id
     */
    private String topic = null;

    /**
     * 商品规格id=SKU
     */
    private String goodsSkuId = null;

    /**
     * 商品规格数量
     */
    private String goodsNum = null;

    /**
     * 标注商品的业务类型
     */
    private String bizType = null;

    /**
     * 标注商品的业务id
     */
    private String bizItemId = null;

    /**
     * 活动id
     */
    private String bizActivityId = null;

    /**
     * 标注商品来自哪（1：IM）
     */
    private int fromType = 0;


    /**
     * Has no initial value, so it is null until setIndex is called.
     */
    private String index;

    public int getSellType() {
        return sellType;
    }

    /**
     * Unlike the constructors, this stores any value, including zero or negatives, replacing the
     * default of 1.
     */
    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getGoodsSkuId() {
        return goodsSkuId;
    }

    public void setGoodsSkuId(String goodsSkuId) {
        this.goodsSkuId = goodsSkuId;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizItemId() {
        return bizItemId;
    }

    public void setBizItemId(String bizItemId) {
        this.bizItemId = bizItemId;
    }

    public String getBizActivityId() {
        return bizActivityId;
    }

    public void setBizActivityId(String bizActivityId) {
        this.bizActivityId = bizActivityId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * True only for fromType 1, so the default 0 and any other value give false.
     */
    public boolean isFromIM() {
        return fromType == 1;
    }

}
