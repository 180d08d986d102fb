/*
 * A named link, such as one common-problem page that CsFragmentActivity builds from paired name
 * and url arrays, with a mutable int isSelect that starts at 0.
 */
package com.prilevio.plat.bean;

public class ConfigInfoBean {
    private final String name;
    private final String url;
    private int isSelect;

    public ConfigInfoBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
