/*
 * Payment types; GOOGLE is the only one defined here.
 */
package com.prilevio.base.bean;

public enum SPayType {
    GOOGLE
}
