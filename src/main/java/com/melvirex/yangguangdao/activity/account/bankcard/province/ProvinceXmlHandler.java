/*
 * SAX handler that builds a list of ProvinceBean from province elements and their nested city
 * elements, then hands the finished list to the registered callback. startDocument starts a fresh
 * list, each province start creates a bean, each city start appends a name to the current bean,
 * and each province end adds that bean to the list. endDocument delivers the list only if
 * setCallback was called before parsing finished.
 */
package com.melvirex.yangguangdao.activity.account.bankcard.province;

import com.melvirex.yangguangdao.bean.address.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 描述: 解析XML文件
 */
public class ProvinceXmlHandler extends DefaultHandler {
    private List<ProvinceBean> provinces;//地址列表
    private ProvinceBean currentProvince;//当前解析的地址
    private ParseCallback callback;//解析回调


    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        provinces = new ArrayList<>();
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        if (callback != null){
            callback.onParsed(provinces);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (qName.equals("province")){
            currentProvince = new ProvinceBean();
            // Takes the element's first attribute as the name, whatever that attribute is called;
            // the same holds for city names below.
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityNameList(new ArrayList<String>());
        }else if (qName.equals("city")){
            // Each city attaches to the most recently started province, so city elements must
            // appear inside a province element.
            currentProvince.getCityNameList().add(attributes.getValue(0));
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("province")){
            provinces.add(currentProvince);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }


    //地址解析回调
    public interface ParseCallback{
        void onParsed(List<ProvinceBean> provinces);
    }

    public void setCallback(ParseCallback callback) {
        this.callback = callback;
    }
}
