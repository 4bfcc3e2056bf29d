/*
 * Callback declaring one argument-less method, updataMessage, whose behaviour implementers supply.
 */
package com.caldevia.ui.listener

interface IUpdateMessage {
    fun updataMessage();
}
