/*
 * Plain field holder whose @Property annotations name the same columns that DfDataBeanDao uses for
 * DF_DATA_BEAN: question text, four options, picture, correct and user answers, answer state and
 * favourite flag. It declares no methods or constructors.
 */
package com.example.module_base.greendao.db;

import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

public class InfoBean {
    Long rid;
    @Id
    private int id;
    @Property(nameInDb = "CHOICENESS")  // 0单选，1判断，2多选
    private int choiceness;
    @Property(nameInDb = "COURSE")
    private int course;
    @Property(nameInDb = "TYPE")
    private String type;
    @Property(nameInDb = "QUESTION")
    private String question;
    @Property(nameInDb = "PIC")
    private String pic;
    @Property(nameInDb = "OPTION1")
    private String option1;
    @Property(nameInDb = "OPTION2")
    private String option2;
    @Property(nameInDb = "OPTION3")
    private String option3;
    @Property(nameInDb = "OPTION4")
    private String option4;
    @Property(nameInDb = "ANSWER")
    private String answer;       // 正确答案
    @Property(nameInDb = "EXPLAINS")
    private String explains;        // 游客思考
    @Property(nameInDb = "DATES")
    private String dates;
    @Property(nameInDb = "PAGE")
    private int page;
    @Property(nameInDb = "DISTRICT")
    private String district;
    /**
     * pageSize means query row count.
     */
    @Property(nameInDb = "PAGE_SIZE")
    private int pageSize;           // 查询条数
    @Property(nameInDb = "SECTION_ID")
    private int sectionId;          //知识点id
    @Property(nameInDb = "TYPETOW")
    private int typetow;           // 0非试卷，1模拟试卷
    @Property(nameInDb = "STATE")
    private int state;           // 0作废，1未答，2错误，3正确
    @Property(nameInDb = "FAVORITES")
    private boolean favorites;       // 是否收藏
    @Property(nameInDb = "USER_ANSWER")
    private String userAnswer;        //用户答案
}
