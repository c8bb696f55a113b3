/*
 * Describes one quiz question for a class: its id, its kind (single choice, multiple choice or
 * fill-in), text, answer, explanation, score, knowledge-point ids and option texts. It can travel
 * between Android components as a Parcelable, and writeToParcel and the Parcel constructor must
 * keep the same field order. It is also marked Serializable.
 */
package com.dravivan.sdklib.yueyunsdk.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TitleDetailBean implements Parcelable, Serializable
{
    /**
     * 单选题
     */
    public static final int TITLE_TYPE_SINGLE_CHOICE = 0;
    /**
     * 多选题
     */
    public static final int TITLE_TYPE_MULTI_CHOICE = 1;

    /**
     * 填空题
     */
    public static final int TITLE_TYPE_COMPLETION = 2;

    /**
     * 班级id
     */
    private int classID;
    /**
     * 题目id
     */
    private int id;
    /**
     * 题目类型
     * 0 单选题 1多选题 2填空题
     *
     * @see TitleDetailBean#TITLE_TYPE_SINGLE_CHOICE
     * @see TitleDetailBean#TITLE_TYPE_MULTI_CHOICE
     * @see TitleDetailBean#TITLE_TYPE_COMPLETION
     */
    private int type;
    /**
     * 题目描述
     */
    private String titleDescribe;
    /**
     * 答案
     * 单选：0 1 2 3 ......
     * 多选：可以有多个答案，用空格区隔
     * 填空：任意
     */
    private String answer;
    /**
     * 题目解析
     */
    private String explanation;
    /**
     * 题目分数
     */
    private String score;
    /**
     * 知识点,用空格区隔
     */
    private String pointIDs;

    /**
     * Option texts, written and read with the Parcel string-list methods, so a null list comes
     * back as null and a non-null one comes back as a new ArrayList.
     */
    private List<String> optionsArray;

    public TitleDetailBean()
    {
    }

    public String getAnswer()
    {
        return answer;
    }

    public int getClassID()
    {
        return classID;
    }

    public String getExplanation()
    {
        return explanation;
    }

    public int getId()
    {
        return id;
    }

    public List<String> getOptionsArray()
    {
        // Returns the stored list itself, so a caller's edits change this question's options.
        return optionsArray;
    }

    public String getPointIDs()
    {
        return pointIDs;
    }

    public String getScore()
    {
        return score;
    }

    public String getTitleDescribe()
    {
        return titleDescribe;
    }

    public int getType()
    {
        return type;
    }

    public void setAnswer(String answer)
    {
        this.answer = answer;
    }

    public void setClassID(int classID)
    {
        this.classID = classID;
    }

    public void setExplanation(String explanation)
    {
        this.explanation = explanation;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setOptionsArray(List<String> optionsArray)
    {
        this.optionsArray = optionsArray;
    }

    public void setPointIDs(String pointIDs)
    {
        this.pointIDs = pointIDs;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public void setTitleDescribe(String titleDescribe)
    {
        this.titleDescribe = titleDescribe;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public int describeContents()
    {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.classID);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.titleDescribe);
        dest.writeString(this.answer);
        dest.writeString(this.explanation);
        dest.writeString(this.score);
        dest.writeString(this.pointIDs);
        dest.writeStringList(this.optionsArray);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel,
     * and it delegates to the protected Parcel constructor.
     */
    public static final Creator<TitleDetailBean> CREATOR = new Creator<TitleDetailBean>()
    {
        public TitleDetailBean createFromParcel(Parcel source)
        {
            return new TitleDetailBean(source);
        }

        public TitleDetailBean[] newArray(int size)
        {
            // Returns an array of nulls of the requested size, which the Parcel machinery fills
            // afterwards.
            return new TitleDetailBean[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them. If the orders differ, every later value
     * shifts; for example, swapping the answer and explanation reads would put each text in the
     * other field.
     */
    protected TitleDetailBean(Parcel in)
    {
        this.classID = in.readInt();
        this.id = in.readInt();
        this.type = in.readInt();
        this.titleDescribe = in.readString();
        this.answer = in.readString();
        this.explanation = in.readString();
        this.score = in.readString();
        this.pointIDs = in.readString();
        this.optionsArray = in.createStringArrayList();
    }
}
