/*
 * Shows a list of banks, or of provinces that expand into tag clouds of cities, under letter
 * headings, and hands the chosen item to MyPage.goTixian or MyPage.goRecharge. The openStyle extra
 * picks the mode: "allProvinces" lists provinces, "BankNames" lists banks for goTixian, and any
 * other non-empty value lists banks for goRecharge. Each start draws the list at once from a
 * cached reply, or from a built-in JSON string when that cache is empty, then requests a fresh
 * copy that is only saved for later. Expanding a province sends the same request with its id and
 * fills that row's city cloud from the cache, or else from the reply.
 */
package com.oblenia.wangcaicat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenveno.tagcloud.library.TagCloudLayout;
import com.zenveno.tagcloud.library.OnTagClickListener;
import com.zenveno.tagcloud.library.TextTagAdapter;
import com.oblenia.wangcaicat.bean.MyAccount;
import com.oblenia.wangcaicat.bean.MyKey;
import com.oblenia.wangcaicat.bean.User;
import com.oblenia.wangcaicat.event.GetMyAccountPageInfo;
import com.oblenia.wangcaicat.extend.MyJSONObject;
import com.oblenia.wangcaicat.extend.MyKJActivity;
import com.oblenia.wangcaicat.helper.CacheKeysHelper;
import com.oblenia.wangcaicat.helper.ImmersedBar;
import com.oblenia.wangcaicat.helper.MyAccountHelper;
import com.oblenia.wangcaicat.helper.MyCallback;
import com.oblenia.wangcaicat.helper.MyHeaderBackHelp;
import com.oblenia.wangcaicat.helper.MyPage;
import com.oblenia.wangcaicat.helper.MyString;
import com.oblenia.wangcaicat.helper.UserHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.kymjs.kjframe.http.HttpParams;

/**
 * The fields below hold the values that came in as extras, and every exit path passes them on
 * unchanged. The only exception is a bank row click, which replaces bankId and bankName.
 */
public class BankNames extends MyKJActivity {

    /**
     * Cache key of the latest request, set in getAllBankCodes and read by installCityInfos; each
     * request callback keeps its own copy.
     */
    String cKeys;
    /**
     * This is set only when getAccountInfos finds an account for the logged-in user. If it is
     * still null after setRootView, the user is sent to login.
     */
    private MyAccount myaccontInfo;
    /**
     * Built-in bank list, used when the cached copy under MyKey.rechargeAllBankNames is missing or
     * empty. Each top-level key is a group heading, and it maps item ids to objects holding "id"
     * and "name". insertPageBankNames rewrites the "a..." keys into headings.
     */
    private String allBank = "{\"a01常用银行\": {\"93\": {\"id\": \"93\",\"name\": \"中国银行\"},\"94\": {\"id\": \"94\",\"name\": \"农业银行\"},\"95\": {\"id\": \"95\",\"name\": \"工商银行\"},\"96\": {\"id\": \"96\",\"name\": \"建设银行\"},\"97\": {\"id\": \"97\",\"name\": \"交通银行\"}},\"a100\": {\"39\": {\"id\": \"39\",\"name\": \"安吉农村信用合作联社\"}},\"b\": {\"13\": {\"id\": \"13\",\"name\": \"BEA东亚银行\"},\"14\": {\"id\": \"14\",\"name\": \"渤海银行\"},\"40\": {\"id\": \"40\",\"name\": \"北部湾银行\"},\"98\": {\"id\": \"98\",\"name\": \"北京银行\"}},\"c\": {\"32\": {\"id\": \"32\",\"name\": \"重庆农村商业银行\"},\"38\": {\"id\": \"38\",\"name\": \"稠州银行\"},\"41\": {\"id\": \"41\",\"name\": \"成都银行\"},\"64\": {\"id\": \"64\",\"name\": \"长沙银行\"},\"71\": {\"id\": \"71\",\"name\": \"村镇银行\"},\"77\": {\"id\": \"77\",\"name\": \"长安银行\"},\"91\": {\"id\": \"91\",\"name\": \"重庆银行\"}},\"d\": {\"33\": {\"id\": \"33\",\"name\": \"大连银行\"},\"34\": {\"id\": \"34\",\"name\": \"东莞银行\"},\"45\": {\"id\": \"45\",\"name\": \"东海银行\"},\"72\": {\"id\": \"72\",\"name\": \"东营银行\"},\"83\": {\"id\": \"83\",\"name\": \"德州银行\"}},\"f\": {\"35\": {\"id\": \"35\",\"name\": \"富滇银行\"}},\"g\": {\"3\": {\"id\": \"3\",\"name\": \"工商银行\"},\"11\": {\"id\": \"11\",\"name\": \"光大银行\"},\"15\": {\"id\": \"15\",\"name\": \"广发银行\"},\"31\": {\"id\": \"31\",\"name\": \"广州银行\"},\"55\": {\"id\": \"55\",\"name\": \"贵州银行\"},\"56\": {\"id\": \"56\",\"name\": \"赣州银行\"},\"58\": {\"id\": \"58\",\"name\": \"贵阳银行\"},\"66\": {\"id\": \"66\",\"name\": \"桂林银行\"}},\"h\": {\"19\": {\"id\": \"19\",\"name\": \"杭州银行\"},\"27\": {\"id\": \"27\",\"name\": \"河北银行\"},\"28\": {\"id\": \"28\",\"name\": \"华夏银行\"},\"51\": {\"id\": \"51\",\"name\": \"湖北银行\"},\"52\": {\"id\": \"52\",\"name\": \"哈尔滨银行\"},\"63\": {\"id\": \"63\",\"name\": \"邯郸银行\"},\"68\": {\"id\": \"68\",\"name\": \"汇丰银行\"},\"80\": {\"id\": \"80\",\"name\": \"海峡银行\"},\"85\": {\"id\": \"85\",\"name\": \"汉口银行\"},\"86\": {\"id\": \"86\",\"name\": \"恒丰银行\"},\"87\": {\"id\": \"87\",\"name\": \"衡水银行\"},\"89\": {\"id\": \"89\",\"name\": \"合肥银行\"}},\"j\": {\"4\": {\"id\": \"4\",\"name\": \"建设银行\"},\"10\": {\"id\": \"10\",\"name\": \"交通银行\"},\"23\": {\"id\": \"23\",\"name\": \"晋城银行\"},\"61\": {\"id\": \"61\",\"name\": \"江南国民村镇银行\"},\"62\": {\"id\": \"62\",\"name\": \"济宁银行\"},\"69\": {\"id\": \"69\",\"name\": \"锦州银行\"},\"75\": {\"id\": \"75\",\"name\": \"江苏银行\"}},\"l\": {\"84\": {\"id\": \"84\",\"name\": \"莱商银行\"},\"88\": {\"id\": \"88\",\"name\": \"柳州银行\"}},\"m\": {\"7\": {\"id\": \"7\",\"name\": \"民生银行\"},\"76\": {\"id\": \"76\",\"name\": \"蒙古银行\"}},\"n\": {\"6\": {\"id\": \"6\",\"name\": \"农业银行\"},\"21\": {\"id\": \"21\",\"name\": \"南京银行\"},\"25\": {\"id\": \"25\",\"name\": \"宁波银行\"},\"43\": {\"id\": \"43\",\"name\": \"农村合作银行\"},\"46\": {\"id\": \"46\",\"name\": \"农村商业银行\"},\"54\": {\"id\": \"54\",\"name\": \"农村信用合作联社\"},\"74\": {\"id\": \"74\",\"name\": \"南昌银行\"}},\"p\": {\"1\": {\"id\": \"1\",\"name\": \"平安银行\"}},\"q\": {\"48\": {\"id\": \"48\",\"name\": \"青岛银行\"},\"67\": {\"id\": \"67\",\"name\": \"齐商银行\"},\"81\": {\"id\": \"81\",\"name\": \"齐鲁银行\"},\"92\": {\"id\": \"92\",\"name\": \"清远农商银行\"}},\"r\": {\"26\": {\"id\": \"26\",\"name\": \"日照银行\"}},\"s\": {\"5\": {\"id\": \"5\",\"name\": \"上海浦东发展银行\"},\"8\": {\"id\": \"8\",\"name\": \"深圳发展银行\"},\"16\": {\"id\": \"16\",\"name\": \"上海农商银行\"},\"24\": {\"id\": \"24\",\"name\": \"商业银行\"},\"37\": {\"id\": \"37\",\"name\": \"上海银行\"},\"57\": {\"id\": \"57\",\"name\": \"盛京银行\"},\"59\": {\"id\": \"59\",\"name\": \"石嘴山银行\"},\"65\": {\"id\": \"65\",\"name\": \"绍兴银行\"},\"90\": {\"id\": \"90\",\"name\": \"三峡银行\"}},\"t\": {\"82\": {\"id\": \"82\",\"name\": \"台州银行\"}},\"w\": {\"20\": {\"id\": \"20\",\"name\": \"徽商银行\"},\"29\": {\"id\": \"29\",\"name\": \"威海市商业银行\"},\"30\": {\"id\": \"30\",\"name\": \"温州银行\"},\"60\": {\"id\": \"60\",\"name\": \"乌鲁木齐银行\"},\"79\": {\"id\": \"79\",\"name\": \"潍坊银行\"}},\"x\": {\"9\": {\"id\": \"9\",\"name\": \"兴业银行\"},\"47\": {\"id\": \"47\",\"name\": \"西安银行\"},\"49\": {\"id\": \"49\",\"name\": \"新乡银行\"},\"70\": {\"id\": \"70\",\"name\": \"信用合作社\"},\"78\": {\"id\": \"78\",\"name\": \"厦门银行\"}},\"y\": {\"17\": {\"id\": \"17\",\"name\": \"邮政储蓄银行\"},\"42\": {\"id\": \"42\",\"name\": \"银联代付\"},\"44\": {\"id\": \"44\",\"name\": \"银座村镇银行\"},\"73\": {\"id\": \"73\",\"name\": \"烟台银行\"}},\"z\": {\"2\": {\"id\": \"2\",\"name\": \"招商银行\"},\"12\": {\"id\": \"12\",\"name\": \"中国银行\"},\"18\": {\"id\": \"18\",\"name\": \"中信银行\"},\"22\": {\"id\": \"22\",\"name\": \"浙商银行\"},\"36\": {\"id\": \"36\",\"name\": \"驻马店银行\"},\"50\": {\"id\": \"50\",\"name\": \"浙江泰隆商业银行\"},\"53\": {\"id\": \"53\",\"name\": \"郑州银行\"}}}";

    /**
     * Built-in province list for the "allProvinces" mode. It has the same shape as allBank
     * (heading key, then id, then {id, name}), so insertPageBankNames can draw either one. In this
     * mode the "id" of an item is a province id, and expanding the row passes it to
     * getAllBankCodes.
     */
    private String allProvinces = "{\"a\":{\"12\":{\"id\":\"12\",\"name\":\"安徽省\"},\"34\":{\"id\":\"34\",\"name\":\"澳 门\"}},\"b\":{\"1\":{\"id\":\"1\",\"name\":\"北京市\"}},\"c\":{\"22\":{\"id\":\"22\",\"name\":\"重庆市\"}},\"f\":{\"13\":{\"id\":\"13\",\"name\":\"福建省\"}},\"g\":{\"19\":{\"id\":\"19\",\"name\":\"广东省\"},\"20\":{\"id\":\"20\",\"name\":\"广 西\"},\"24\":{\"id\":\"24\",\"name\":\"贵州省\"},\"28\":{\"id\":\"28\",\"name\":\"甘肃省\"}},\"h\":{\"16\":{\"id\":\"16\",\"name\":\"河南省\"},\"17\":{\"id\":\"17\",\"name\":\"湖北省\"},\"18\":{\"id\":\"18\",\"name\":\"湖南省\"},\"21\":{\"id\":\"21\",\"name\":\"海南省\"},\"3\":{\"id\":\"3\",\"name\":\"河北省\"},\"8\":{\"id\":\"8\",\"name\":\"黑龙江\"}},\"j\":{\"10\":{\"id\":\"10\",\"name\":\"江苏省\"},\"14\":{\"id\":\"14\",\"name\":\"江西省\"},\"7\":{\"id\":\"7\",\"name\":\"吉林省\"}},\"l\":{\"6\":{\"id\":\"6\",\"name\":\"辽宁省\"}},\"n\":{\"30\":{\"id\":\"30\",\"name\":\"宁  夏\"},\"5\":{\"id\":\"5\",\"name\":\"内蒙古\"}},\"q\":{\"29\":{\"id\":\"29\",\"name\":\"青海省\"}},\"s\":{\"15\":{\"id\":\"15\",\"name\":\"山东省\"},\"23\":{\"id\":\"23\",\"name\":\"四川省\"},\"27\":{\"id\":\"27\",\"name\":\"陕西省\"},\"4\":{\"id\":\"4\",\"name\":\"山西省\"},\"9\":{\"id\":\"9\",\"name\":\"上海市\"}},\"t\":{\"2\":{\"id\":\"2\",\"name\":\"天津市\"},\"32\":{\"id\":\"32\",\"name\":\"台湾省\"}},\"x\":{\"26\":{\"id\":\"26\",\"name\":\"西 藏\"},\"31\":{\"id\":\"31\",\"name\":\"新 疆\"},\"33\":{\"id\":\"33\",\"name\":\"香 港\"}},\"y\":{\"25\":{\"id\":\"25\",\"name\":\"云南省\"}},\"z\":{\"11\":{\"id\":\"11\",\"name\":\"浙江省\"}}}";

    /**
     * Parsed from the "rechargeAmount" extra in onStart. It stays 0 when that extra is missing or
     * does not parse.
     */
    Float rechargeAmount = 0f;
    String bankCode = "";
    String kaihuzhihang = "";
    String openStyle = "";
    int cityId = 0;
    String cityName = "";
    int shengId = 0;
    String shengName = "";
    int bankId = 0;
    String bankName = "";
    private String title = "";
    /**
     * Cities parsed by the most recent installCityInfos call, as a map of id to {id, name}. It is
     * null when that province's cache is empty or not valid JSON. getAllBankCodes reads it right
     * after installCityInfos to see whether cached cities were drawn.
     */
    MyJSONObject allCityInfosObject = null;

    //获取用户信息
    private User getAccountInfos() {
        // Only a found account overwrites myaccontInfo. When there is no login or no account, the
        // previous value, initially null, stays.
        User userInfo = UserHelper.getLoginUserInfo(this);
        if(userInfo!=null) {
            MyAccount mac = MyAccountHelper.getInfo(this, userInfo.getUid());
            if(mac!=null) {
                this.myaccontInfo = mac;
            }
        }
        return userInfo;
    }

    /**
     * Called with provinceId 0 and a null view on each start. A province row calls it with a
     * positive id and its own row view, and the callbacks below only touch that view when
     * provinceId is positive.
     */
    final void getAllBankCodes(final int provinceId, final String provinceName, final View listViewLineName) {
        HttpParams params = new HttpParams();
        // Bank mode sends only this flag. The province mode adds the city flag and provinceId
        // below, so the same call fetches either the top list or one province's cities.
        params.put("isGetAllBank", 1);
        cKeys = MyKey.rechargeAllBankNames;
        // Cache keys used: rechargeAllBankNames for banks, provincesAllPosNames for the province
        // list, and provincesAllPosNames plus "_" plus the id for one province's cities. For
        // example, provinceId 19 gives provincesAllPosNames + "_19".
        if(openStyle.equals("allProvinces")){
            params.put("isGetAllCity", 1);
            params.put("provinceId", provinceId);
            cKeys = MyKey.provincesAllPosNames;
            // Cached cities are drawn before the request goes out, so the cloud appears without
            // waiting for the network. installCityInfos reads cKeys, so the key must be set first.
            if(provinceId>0) {
                cKeys += "_" + provinceId;
                installCityInfos(listViewLineName, provinceId, provinceName);
            }
        }
        // The group list is built, in place of any earlier one, when provinceId is 0 (each start).
        // Expanding a province passes a positive id, so the list is not inserted again.
        if(provinceId<=0)
            insertPageBankNames();
        // This request's own key and whether its cached cities were drawn: another province's
        // request may change the fields before this reply arrives.
        final String cacheKey = cKeys;
        final boolean citiesDrawn = allCityInfosObject != null;
        new GetMyAccountPageInfo(BankNames.this, this, 12, params, new MyCallback() {
            @Override
            public void failure() {
                isEmpty();
            }

            @Override
            public void isEmpty() {
                // The provinceId guard also keeps the null view passed on start from being
                // dereferenced. Failure and network error route here too. If nothing was drawn,
                // the loading image is swapped for the hint. If cached cities are already shown,
                // both are hidden.
                if(openStyle.equals("allProvinces") && provinceId>0) {
                    ImageView imageView = (ImageView) listViewLineName.findViewById(R.id.line_imageView);
                    TextView hint = (TextView) listViewLineName.findViewById(R.id.hint);
                    hint.setText(getResources().getString(R.string.str_hint_city_info));
                    if(!citiesDrawn) {
                        imageView.setVisibility(View.GONE);
                        hint.setVisibility(View.VISIBLE);
                    }else {
                        imageView.setVisibility(View.GONE);
                        hint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void networkConnectionError() {
                isEmpty();
            }

            @Override
            public void success(Object o) {
                // These defaults stand if any field is missing or does not parse. A state of 0
                // means nothing is saved.
                int state = 0;
                int isGetAllCity = 0;
                String stateText = "";
                try {
                    // stateText is the reply's "stateText" object turned back into a JSON string.
                    // This is the same form that getAllBankNames and installCityInfos later parse
                    // from the cache.
                    state = MyString.toInt(((MyJSONObject) o).getString("state"));
                    stateText = ((MyJSONObject) o).getJSONObject("stateText").toString();
                    isGetAllCity = Integer.parseInt(((MyJSONObject) o).getString("isGetAllCity"));
                } catch (Exception ex) {
                }
                // Every successful reply only refreshes the cache under this request's own key.
                // The list on screen is not redrawn, so fresh bank or province names show on the
                // next start.
                if (state != 0) {
                    if(isGetAllCity==1) {
                        CacheKeysHelper.save(cacheKey, stateText);
                        if(openStyle.equals("allProvinces") && !citiesDrawn && provinceId>0) {
                            // cKeys may have been changed by a later province's request. It is put
                            // back to this request's key so installCityInfos reads the cities that
                            // were just saved. Cities are drawn here only when the cache had none
                            // on the first try.
                            cKeys = cacheKey;
                            installCityInfos(listViewLineName, provinceId, provinceName);
                        }
                    }else {
                        CacheKeysHelper.save(cacheKey, stateText);
                    }
                }

            }
        });
    }

    /**
     * Chooses the cache key by mode and falls back to the built-in string when the cached value is
     * null or "". Returns null if the chosen text is not valid JSON, and the caller then draws
     * nothing.
     */
    private MyJSONObject getAllBankNames()
    {
        String bankNames = CacheKeysHelper.getValue(MyKey.rechargeAllBankNames);
        if( openStyle.equals("allProvinces") ){
            bankNames = CacheKeysHelper.getValue(MyKey.provincesAllPosNames);
        }
        if(bankNames==null || "".equals(bankNames)){
            bankNames = allBank;
            if( openStyle.equals("allProvinces") ){
                bankNames = allProvinces;
            }
        }
        MyJSONObject allData = null;
        try{
            allData = new MyJSONObject(bankNames);
        }catch (JSONException ex){}
        return allData;
    }

    @SuppressLint("InflateParams")
    private void insertPageBankNames()
    {
        try {
            MyJSONObject allData = this.getAllBankNames();
            if(allData!=null){
                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout linearLayout = (LinearLayout)findViewById(R.id.bank_groups);
                // Clears earlier groups so that each call replaces the list instead of adding to
                // it.
                linearLayout.removeAllViews();
                String key = "";
                //非常用银行如何显示
                Iterator iterator = allData.keys();
                while( iterator.hasNext() ) {
                    key = (String)iterator.next();
                    // Turns group keys into headings. "a100" becomes "a". A key starting with "a"
                    // and two digits loses those three characters, so "a01" followed by a label
                    // shows only the label. Any other key, such as "b", is shown as is.
                    String groupName = key.equals("a100")?"a":key.replaceAll("^a[0-9]{2}","");
                    // An error inside one group stops only that group's remaining rows. The other
                    // groups are still drawn.
                    try {
                        MyJSONObject bankLists = allData.getJSONObject(key);
                        View groupView = inflater.inflate(R.layout.inc_bankname_group, null);
                        linearLayout.addView(groupView);
                        final LinearLayout banksGroupLinearLayout = (LinearLayout) groupView.findViewById(R.id.banks_group_linearLayout);
                        ((TextView) groupView.findViewById(R.id.groups_text)).setText(groupName);
                        Iterator bankNamesIterator = bankLists.keys();
                        while(bankNamesIterator.hasNext()){
                            key = (String)bankNamesIterator.next();
                            MyJSONObject bankInfo = bankLists.getJSONObject(key);
                            final int cBankId = MyString.toInt(bankInfo.getString("id"));
                            final String cBankName = bankInfo.getString("name");
                            final View bankNameRow = inflater.inflate(R.layout.inc_bankname_row,null);
                            ((TextView)bankNameRow.findViewById(R.id.bank_name)).setText(cBankName);
                            RelativeLayout bankNameRowLayout = ((RelativeLayout)bankNameRow.findViewById(R.id.bank_row_relative_layout));
                            ImageView lineImageView = ((ImageView)bankNameRow.findViewById(R.id.line_to_show_next));
                            // In province mode the arrow marks the row as expandable.
                            if( openStyle.equals("allProvinces") ) lineImageView.setVisibility(View.VISIBLE);
                            bankNameRowLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Province mode toggles the row's city area, and the loading
                                    // animation starts on every click. Only opening the area
                                    // triggers getAllBankCodes with the province's id, name and
                                    // row, so closing it sends no request.
                                    if( openStyle.equals("allProvinces") ){
                                        ImageView imageView = (ImageView)bankNameRow.findViewById(R.id.line_imageView);
                                        AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getBackground();
                                        animationDrawable.start();
                                        RelativeLayout cityInfos = (RelativeLayout)bankNameRow.findViewById(R.id.city_infos);
                                        if(cityInfos.getVisibility()==View.VISIBLE){
                                            cityInfos.setVisibility(View.GONE);
                                        }else{
                                            cityInfos.setVisibility(View.VISIBLE);
                                            getAllBankCodes(cBankId, cBankName, bankNameRow);
                                        }
                                    }else {
                                        // In bank mode the click replaces the incoming bank with
                                        // the chosen one. All the other incoming fields are passed
                                        // through unchanged.
                                        bankId = cBankId;
                                        bankName = cBankName;
                                        if (openStyle.equals("BankNames"))
                                            MyPage.goTixian(BankNames.this, bankId, bankName, bankCode, rechargeAmount, kaihuzhihang, cityId, cityName, shengId, shengName, "tixian", true);
                                        else
                                            MyPage.goRecharge(BankNames.this, bankId, bankName, bankCode, rechargeAmount, true);
                                    }
                                }
                            });
                            banksGroupLinearLayout.addView(bankNameRow);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }catch (Exception ex){

        }
    }

    /**
     * Draws one province's cities from the cache under cKeys into the row's tag cloud. It hides
     * the loading image and hint once the cloud is set.
     */
    final void installCityInfos(final View listViewLineName, final int provinceId, final String provinceName)
    {
        String json = "";
        try {
            // A missing cache value throws on toString. The exception is caught, and json stays
            // "".
            json = CacheKeysHelper.getValue(this.cKeys).toString();
        }catch (Exception ex){

        }
        this.allCityInfosObject = null;
        try {
            // An empty or malformed string throws here, which leaves allCityInfosObject null. The
            // following check skips drawing for "".
            this.allCityInfosObject = new MyJSONObject(json);
        }catch(JSONException ex){
            this.allCityInfosObject = null;
        }
        if(!json.equals("")) {
            try {
                Iterator<String> iterator = this.allCityInfosObject.keys();
                final List<String> data = new ArrayList<String>();
                // Names and ids are added in the same order, so a tag's position indexes both
                // lists.
                final List cityIds = new ArrayList();
                String key;
                while( iterator.hasNext() ) {
                    key = iterator.next();
                    MyJSONObject cityObject = this.allCityInfosObject.getJSONObject(key);
                    int cityId = MyString.toInt(cityObject.getString("id"));
                    String cityName = cityObject.getString("name");
                    data.add(cityName);
                    cityIds.add(cityId);
                }
                TextTagAdapter adapter = new TextTagAdapter(this,data);
                //TagCloudLayout
                TagCloudLayout tagCloudLayout = (TagCloudLayout) listViewLineName.findViewById(R.id.city_layout);
                tagCloudLayout.setAdapter(adapter);
                tagCloudLayout.setVisibility(View.VISIBLE);
                ((ImageView)listViewLineName.findViewById(R.id.line_imageView)).setVisibility(View.GONE);
                ((TextView)listViewLineName.findViewById(R.id.hint)).setVisibility(View.GONE);
                tagCloudLayout.setItemClickListener(new OnTagClickListener(){
                    @Override
                    public void itemClick(int position) {
                        // Opens goTixian with the tapped city and this row's province id and name.
                        // These replace the shengId and shengName that came in as extras.
                        int cityId = (Integer)cityIds.get(position);
                        String cityName = data.get(position);
                        MyPage.goTixian(BankNames.this, bankId, bankName, bankCode, rechargeAmount, kaihuzhihang, cityId, cityName, provinceId, provinceName, "tixian", true);
                    }
                });
            }catch(Exception ex){

            }
        }
    }

    //back
    @Override
    public void onBackPressed() {
        // Back and the header's right button both lead to goTixian in the province and "BankNames"
        // modes, and to goRecharge otherwise. Each passes the current field values.
        if(openStyle.equals("BankNames") || openStyle.equals("allProvinces"))
            MyPage.goTixian(BankNames.this, bankId, bankName, bankCode, rechargeAmount, kaihuzhihang, cityId, cityName, shengId, shengName, "tixian", true);
        else
            MyPage.goRecharge(BankNames.this, bankId, this.bankName, this.bankCode, this.rechargeAmount, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login is checked on every start, so a session lost while the page is in the
        // background leads to login before any extras are read.
        if(UserHelper.getLoginUserInfo(BankNames.this)==null)
            MyPage.goLogin(BankNames.this, false);
        else {
            Bundle bundle = this.getIntent().getExtras();
            // Each extra is read inside its own try. A missing extra makes getSerializable return
            // null, so toString throws and that field keeps its current value.
            try{bankCode = bundle.getSerializable("bankCode").toString();}catch(Exception ex){}
            try{kaihuzhihang = bundle.getSerializable("kaihuzhihang").toString();}catch(Exception ex){}
            try{openStyle = bundle.getSerializable("openStyle").toString();}catch(Exception ex){}
            try{cityId = MyString.toInt(bundle.getSerializable("cityId").toString());}catch(Exception ex){}
            try{cityName = bundle.getSerializable("cityName").toString();}catch(Exception ex){}
            try{shengId = MyString.toInt(bundle.getSerializable("shengId").toString());}catch(Exception ex){}
            try{shengName = bundle.getSerializable("shengName").toString();}catch(Exception ex){}
            try{bankId = MyString.toInt(bundle.getSerializable("bankId").toString());}catch(Exception ex){}
            try{bankName = bundle.getSerializable("bankName").toString();}catch(Exception ex){}
            try{rechargeAmount = MyString.toFloat(bundle.getSerializable("rechargeAmount").toString());}catch(Exception ex){}
            try{kaihuzhihang = bundle.getSerializable("kaihuzhihang").toString();}catch(Exception ex){}
            // Starts the list: it draws from the cache or the built-in data, then refreshes the
            // cache from the server.
            this.getAllBankCodes(0, "", null);
        }
    }

    @Override
    public void setCurrentActivity() {
        super.setCurrentActivity(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.banknames);
        Bundle bundle = this.getIntent().getExtras();
        // openStyle is read here as well as in onStart because the title depends on it. Without it
        // the page closes at once.
        try{openStyle = bundle.getSerializable("openStyle").toString();}catch(Exception ex){}
        if( openStyle.equals("") ){
            finish();
        }else {
            this.title = getResources().getString(R.string.title_banks_selection);
            if (openStyle.equals("allProvinces"))
                this.title = getResources().getString(R.string.title_select_banks_of_provinces_cities);
            else if (this.openStyle.equals("BankNames")) ;
            // The header's right button does the same as onBackPressed.
            MyPage.setHeaderEvent(this, this.title, "click", new MyHeaderBackHelp() {
                @Override
                public Boolean isShowRightImage(ImageView rightImage) {
                    return false;
                }

                @Override
                public void rightClick(Activity activity) {
                    if (openStyle.equals("BankNames") || openStyle.equals("allProvinces"))
                        MyPage.goTixian(BankNames.this, bankId, bankName, bankCode, rechargeAmount, kaihuzhihang, cityId, cityName, shengId, shengName, "tixian", true);
                    else
                        MyPage.goRecharge(BankNames.this, bankId, bankName, bankCode, rechargeAmount, true);
                }
            });
            // Loads myaccontInfo. If no account is found, the next line opens login.
            this.getAccountInfos();
            if (this.myaccontInfo == null) MyPage.goLogin(BankNames.this, true);
            ImmersedBar.finished(BankNames.this);
        }
    }

}
