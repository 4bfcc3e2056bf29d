package com.caldevia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One bean per section of the profile list. itemViewType picks the layout, and each constructor
 * sets only its section's fields, so all other fields keep their defaults (0, false or null).
 */
public class IntroductionInfoBean implements Serializable {

    private int userId;

    private String title;

    private int itemViewType;

    /** 我的动态 */
    private List<DynamicPicBean> dynamic;

    /** 关于我*/
    private String aboutMe;

    /** 外观分 */
    private int appearanceScore;

    /** 是否有小车 */
    private boolean carOwn;
    /** 是否有房子 */
    private boolean houseOwn;
    /** 月收入 */
    private String monthIncome;

    /** 工作性质 */
    private String nature;

    /** 全部关注信息 */
    private String allCareStr;
    /** 爱好 */
    private String hobby;


    /**
     * Instantiates a new Introduction info bean.
     *
     * @param title the title 标题 我的动态 关于我 外观 更多关注
     */
    public IntroductionInfoBean(String title, int itemViewType) {
        // Only title and layout type are set. All content fields stay at null, 0 or false.
        this.title = title;
        this.itemViewType = itemViewType;
    }

    /**
     * Instantiates a new Introduction info bean.
     *
     * @param userId   the user id
     * @param title the title 标题 我的动态 关于我 外观 更多关注
     * @param dynamic  the dynamic 我的动态
     */
    public IntroductionInfoBean(int userId, String title, int itemViewType, List<DynamicPicBean> dynamic) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getDynamic.
        this.title = title;
        this.userId = userId;
        this.itemViewType = itemViewType;
        this.dynamic = dynamic;
    }

    /**
     * Instantiates a new Introduction info bean.
     *  @param title   the title 标题 我的动态 关于我 外观 更多关注
     * @param aboutMe the about me 关于我
     * @param nature  the nature 工作性质
     */
    public IntroductionInfoBean(String title, int itemViewType, String aboutMe, String nature) {
        // For text sections. dynamic and the ownership fields stay unset.
        this.title = title;
        this.itemViewType = itemViewType;
        this.aboutMe = aboutMe;
        this.nature = nature;
    }

    /**
     * Instantiates a new Introduction info bean.
     *  @param title           the title 标题 我的动态 关于我 外观 更多关注
     * @param itemViewType    各个item 布局类型
     * @param appearanceScore the appearance score 外观打分
     */
    public IntroductionInfoBean(String title, int itemViewType, int appearanceScore) {
        // For the score section. aboutMe, nature and dynamic stay null.
        this.title = title;
        this.itemViewType = itemViewType;
        this.appearanceScore = appearanceScore;
    }

    /**
     * Instantiates a new Introduction info bean.
     * @param title        the title 标题 我的动态 关于我 外观 更多关注
     * @param itemViewType 各个item 布局类型
     * @param carOwn       the car own 是否有小车
     * @param houseOwn     the house own 是否有房子
     * @param monthIncome  the month income 月收入
     */
    public IntroductionInfoBean(String title, int itemViewType, boolean carOwn, boolean houseOwn, String monthIncome) {
        // monthIncome is kept as given. No number parsing or formatting happens here.
        this.title = title;
        this.itemViewType = itemViewType;
        this.carOwn = carOwn;
        this.houseOwn = houseOwn;
        this.monthIncome = monthIncome;
    }

    /**
     * Sets the hobby and returns this bean.
     */
    public IntroductionInfoBean setHobbyContent(String hobby){
        // Returns this so it can be chained onto a constructor, e.g. new
        // IntroductionInfoBean(title, type, aboutMe, nature).setHobbyContent(hobby). Writes the
        // same field as setHobby.
        this.hobby = hobby;
        return this;
    }

    /**
     * Chainable like setHobbyContent. It writes the same field as setAllCareStr.
     */
    public IntroductionInfoBean setAllCareStrContent(String allCareStr){
        this.allCareStr = allCareStr;
        return this;
    }

    /**
     * Gets the user id.
     * @return the user id
     */
    public int getUserId() {
        return userId;
    }

    /**
     * Sets the user id.
     * @param userId the user id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Gets the title.
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title.
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the item view type.
     * @return the item view type
     */
    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Sets the item view type.
     * @param itemViewType the item view type
     */
    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    /**
     * Gets the dynamic.
     * @return the dynamic
     */
    public List<DynamicPicBean> getDynamic() {
        // Null unless the dynamic constructor or setDynamic set it. The stored list itself is
        // returned.
        return dynamic;
    }

    /**
     * Sets the dynamic.
     * @param dynamic the dynamic
     */
    public void setDynamic(List<DynamicPicBean> dynamic) {
        this.dynamic = dynamic;
    }

    /**
     * Gets the about me.
     * @return the about me
     */
    public String getAboutMe() {
        return aboutMe;
    }

    /**
     * Sets the about me.
     * @param aboutMe the about me
     */
    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * Gets the appearance score.
     * @return the appearance score
     */
    public int getAppearanceScore() {
        return appearanceScore;
    }

    /**
     * Sets the appearance score.
     * @param appearanceScore the appearance score
     */
    public void setAppearanceScore(int appearanceScore) {
        this.appearanceScore = appearanceScore;
    }

    /**
     * Is car own boolean.
     * @return the boolean
     */
    public boolean isCarOwn() {
        return carOwn;
    }

    /**
     * Sets the car own.
     * @param carOwn the car own
     */
    public void setCarOwn(boolean carOwn) {
        this.carOwn = carOwn;
    }

    /**
     * Is house own boolean.
     * @return the boolean
     */
    public boolean isHouseOwn() {
        return houseOwn;
    }

    /**
     * Sets the house own.
     * @param houseOwn the house own
     */
    public void setHouseOwn(boolean houseOwn) {
        this.houseOwn = houseOwn;
    }

    /**
     * Gets the month income.
     * @return the month income
     */
    public String getMonthIncome() {
        return monthIncome;
    }

    /**
     * Sets the month income.
     * @param monthIncome the month income
     */
    public void setMonthIncome(String monthIncome) {
        this.monthIncome = monthIncome;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getAllCareStr() {
        return allCareStr;
    }

    public void setAllCareStr(String allCareStr) {
        this.allCareStr = allCareStr;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }
}
