/*
 * Serializable row holding a title, content and star flag; fillInEnable, isIndicator and score sit
 * in the body and are set through setters that return this for chaining.
 */
package com.caldevia.bean

import java.io.Serializable

data class PersonalInformationBean (
    var title :String,
    var content :String,
    var showStar :Boolean,

):Serializable{
    /**是否是可填性数据*/
    var fillInEnable:Boolean = false
    /**是否是选填项*/
    var isIndicator:Boolean = false
    /**分数*/
    var score = 0

    /**
     * Returns this so calls chain, e.g. bean.setfillInEnable(true).setScore(5).
     */
    fun setfillInEnable(fillInEnable:Boolean) :PersonalInformationBean{
        this.fillInEnable = fillInEnable


        return this
    }

    fun setIndicator(indicator:Boolean) :PersonalInformationBean{
        this. isIndicator = indicator

        return this
    }
    /**
     * Body properties are outside equals, hashCode and copy(), so a copy resets score to 0.
     */
    fun setScore(score:Int) :PersonalInformationBean{
        this.score = score

        return this
    }

}
