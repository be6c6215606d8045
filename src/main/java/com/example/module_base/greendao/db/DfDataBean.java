/*
 * Holds the same fields, with the same names and types, as the rows DataBeanDao reads and writes,
 * but as a plain object with no database code of its own. Values arrive either through the
 * all-fields constructor or through the no-argument constructor followed by setters. Every getter
 * and setter only reads or writes its own single field.
 */
package com.example.module_base.greendao.db;

/**
 * Nothing here checks values, so range and null rules come only from the code that builds the
 * object.
 */
public class DfDataBean {
    /**
     * A nullable Long, so an unsaved object can have no row key; the transient modifier tells
     * serializers that honour it to leave this field out.
     */
    transient Long rid;
    private  String answer;
    private int choiceness;
    private int course;
    private String dates;
    private String district;
    private String explains;
    /**
     * Separate from rid: an int, so it cannot be null and is 0 in an object built by the
     * no-argument constructor.
     */
    private int id;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private int page;
    private int pageSize;
    private int newQues;
    private String spare1;
    private String spare2;
    private String pic;
    private String question;
    private int sectionId;
    private String type;
    private int typetow;
    private boolean favorites;
    private int state;
    /**
     * Besides rid, the only numeric field that can be null; getWeight returns it boxed, so callers
     * that unbox it must check for null first.
     */
    private Integer weight;
    private String userAnswer;
    /**
     * False for objects made with the no-argument constructor; the all-fields constructor
     * overwrites it with its last argument.
     */
    private boolean isDid = false;

    /**
     * Parameters follow the field order except that pic and question come before newQues, so a
     * positional call must pass them there. Swapping an int with a String argument will not
     * compile, but spare1 and spare2, or the four option strings, can be swapped without any
     * error.
     */
    public DfDataBean(Long rid, String answer, int choiceness, int course, String dates, String district, String explains, int id, String option1, String option2, String option3, String option4, int page, int pageSize, String pic, String question, int newQues, String spare1, String spare2, int sectionId, String type, int typetow, boolean favorites, int state, Integer weight, String userAnswer, boolean isDid) {
        this.rid = rid;
        this.answer = answer;
        this.choiceness = choiceness;
        this.course = course;
        this.dates = dates;
        this.district = district;
        this.explains = explains;
        this.id = id;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.page = page;
        this.pageSize = pageSize;
        this.pic = pic;
        this.question = question;
        this.newQues = newQues;
        this.spare1 = spare1;
        this.spare2 = spare2;
        this.sectionId = sectionId;
        this.type = type;
        this.typetow = typetow;
        this.favorites = favorites;
        this.state = state;
        this.weight = weight;
        this.userAnswer = userAnswer;
        this.isDid = isDid;
    }

    public String getAnswer() {
        return answer;
    }

    public int getChoiceness() {
        return choiceness;
    }

    public int getCourse() {
        return course;
    }

    public String getDates() {
        return dates;
    }

    public String getDistrict() {
        return district;
    }

    public String getExplains() {
        return explains;
    }

    /**
     * Boolean getters use the get prefix rather than is, the same getFavorites and getIsDid names
     * that DataBeanDao calls on its own entity.
     */
    public boolean getFavorites() {
        return favorites;
    }

    public int getId() {
        return id;
    }

    public boolean getIsDid() {
        return isDid;
    }

    public int getNewQues() {
        return newQues;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPic() {
        return pic;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns null until a key is supplied through the all-fields constructor or setRid.
     */
    public Long getRid() {
        return rid;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSpare1() {
        return spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public int getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public int getTypetow() {
        return typetow;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setChoiceness(int choiceness) {
        this.choiceness = choiceness;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDid(boolean isDid) {
        this.isDid = isDid;
    }

    public void setNewQues(int newQues) {
        this.newQues = newQues;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Accepts null, which clears the key.
     */
    public void setRid(Long rid) {
        this.rid = rid;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypetow(int typetow) {
        this.typetow = typetow;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    /**
     * Leaves every field at its Java default: null for String and boxed fields, 0 for ints and
     * false for booleans, ready to be filled in by the setters.
     */
    public DfDataBean(){

    }
}
