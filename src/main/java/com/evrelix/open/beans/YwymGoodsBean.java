/*
 * Record for one goods item, with nearly every attribute kept as a String, including price,
 * market_price, stock, sort, kg and is_shelf. Callers must parse any numeric value themselves, and
 * a null or non-numeric value only shows up when it is parsed. is_fw_mid_page is the only int
 * field, so it defaults to 0 when it is not set, while every string field defaults to null.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class YwymGoodsBean implements Serializable {
    public String id;
    public String customer_id;
    public String product_name;
    public String product_category_id;
    public String img_path;
    public String product_img;
    public String product_type;
    /**
     * price and market_price are free text here, so a value such as "12.50" must be parsed before
     * it can be compared or summed.
     */
    public String price;
    public String market_price;
    public String sort;
    public String stock;
    public String number;
    public String unit;
    public String bar_code;
    public String content;
    public String breif;
    /**
     * is_shelf is a string, not a boolean, so a caller must compare it against whatever text the
     * data source uses.
     */
    public String is_shelf;
    public String point;
    public String areachar;
    public String kg;
    public String specs;
    public String syUrl;//收银url
    public String yxUrl;//营销url
    public String gzhQRcode;//关注公众号二维码url
    public int is_fw_mid_page;//是否启用中间页
    public String serialNum;//溯源码
    public String fwcode;

    /**
     * Quotes every string field and prints is_fw_mid_page unquoted, because it is the only number.
     */
    @Override
    public String toString() {
        return "YwymGoodsBean{" +
                "id='" + id + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", product_category_id='" + product_category_id + '\'' +
                ", img_path='" + img_path + '\'' +
                ", product_img='" + product_img + '\'' +
                ", product_type='" + product_type + '\'' +
                ", price='" + price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", sort='" + sort + '\'' +
                ", stock='" + stock + '\'' +
                ", number='" + number + '\'' +
                ", unit='" + unit + '\'' +
                ", bar_code='" + bar_code + '\'' +
                ", content='" + content + '\'' +
                ", breif='" + breif + '\'' +
                ", is_shelf='" + is_shelf + '\'' +
                ", point='" + point + '\'' +
                ", areachar='" + areachar + '\'' +
                ", kg='" + kg + '\'' +
                ", specs='" + specs + '\'' +
                ", syUrl='" + syUrl + '\'' +
                ", yxUrl='" + yxUrl + '\'' +
                ", gzhQRcode='" + gzhQRcode + '\'' +
                ", is_fw_mid_page=" + is_fw_mid_page +
                ", serialNum='" + serialNum + '\'' +
                ", fwcode='" + fwcode + '\'' +
                '}';
    }
}
