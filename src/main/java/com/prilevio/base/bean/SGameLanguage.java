/*
 * Game languages; LoginRequest sends a constant's name, such as zh_TW, as text.
 */
package com.prilevio.base.bean;

public enum SGameLanguage {
    zh_TW, en_US
}
