/*
 * One immutable popup entry: the row's shown title, and an action string handed back through
 * EfunPopItemClickListener when the row is tapped.
 */
package com.prilevio.floatview.window.bean;

public class FloatItemBean {
    private final String title;
    private final String action;

    public FloatItemBean(String title, String action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }
}
