/*
 * Wraps one page address in a Serializable DataBean so it can travel as an Intent extra.
 */
package com.mb.moviebank.data

import java.io.Serializable

class KingConfigInfo {
    class DataBean(val h5Url: String) : Serializable
}
