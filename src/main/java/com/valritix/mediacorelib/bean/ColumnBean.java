/*
 * Holds two string fields only, and either one stays null when its key is missing from the JSON.
 */
package com.valritix.mediacorelib.bean;

/**
 * A home column (channel tab). Gson maps the public field names to the JSON keys; the bean is
 * also sent between screens as JSON (the "columnBean" extra).
 */
public class ColumnBean {
    public String column_id;//栏目id
    public String name;//栏目名称
}
