/*
 * Serializable profile of one account: login names, contact details, several photo links, roles, a
 * location chain of province, city, county and school, and school placement by period, grade,
 * semester, enrollment year and class. Each setter writes only its own field, so a name and its
 * matching id, such as city and cityId, agree only if callers set both. The roles list, source and
 * the nested social info have getters but no setters here. The nested UserSocialInfo holds one
 * source id.
 */
package cn.edu.pellazo.lcell.reading.entity.back;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {

    private String id;
    private String username;
    private String password;
    private String nickname;
    private String realname;
    private String sex;
    private String phone;
    private String email;
    /**
     * photo and the four photo fields after it are independent strings; setting one does not fill
     * or change the others.
     */
    private String photo;
    private String photoUrl;
    private String photoSmall;
    private String photoMedium;
    private String photoLarge;
    private String source;
    /**
     * getRoles hands back this same list object, so a caller that edits it changes this user's
     * roles.
     */
    private List<String> roles;
    private String province;
    /**
     * The location ids mix types: provinceId, cityId and countyId are nullable Integer, while
     * schoolId is a String, so an absent id reads as null rather than 0.
     */
    private Integer provinceId;
    private String city;
    private Integer cityId;
    private String county;
    private Integer countyId;
    private String school;
    private String schoolId;
    private String period;
    /**
     * Primitive int, unlike the String gradeId and semesterId, so an unset period id reads as 0
     * and can never be null; 0 is the only sign that it was not set.
     */
    private int periodId;
    private String grade;
    private String gradeId;
    private String semester;
    private String semesterId;
    private String enrollmentYear;
    private String className;
    private String usernamepinyin;
    private String usernameNumber;
    /**
     * No setter exists for this field, so it stays null unless filled reflectively or by
     * deserialization; getUserSocialInfo().getSourceId() needs a null check first.
     */
    private UserSocialInfo userSocialInfo;

    public String getId() {
        return id;
    }

    /**
     * Stores the id as given, with no format, empty or null check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoSmall() {
        return photoSmall;
    }

    public void setPhotoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public void setPhotoLarge(String photoLarge) {
        this.photoLarge = photoLarge;
    }

    public String getSource() {
        return source;
    }

    public List<String> getRoles() {
        return roles;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Integer getCountyId() {
        return countyId;
    }

    public void setCountyId(Integer countyId) {
        this.countyId = countyId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getPeriodId() {
        return periodId;
    }

    /**
     * Stores the value as given; there is no range check, so a negative period id is kept.
     */
    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getSemester() {
        return semester;
    }

    public void setSemester(String semester) {
        this.semester = semester;
    }

    public void setSemesterId(String semesterId) {
        this.semesterId = semesterId;
    }

    public String getEnrollmentYear() {
        return enrollmentYear;
    }

    public void setEnrollmentYear(String enrollmentYear) {
        this.enrollmentYear = enrollmentYear;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUsernamepinyin() {
        return usernamepinyin;
    }

    public void setUsernamepinyin(String usernamepinyin) {
        this.usernamepinyin = usernamepinyin;
    }

    public String getUsernameNumber() {
        return usernameNumber;
    }

    public void setUsernameNumber(String usernameNumber) {
        this.usernameNumber = usernameNumber;
    }

    public UserSocialInfo getUserSocialInfo() {
        return userSocialInfo;
    }

    /**
     * Static nested type, so it can be created and serialized without an enclosing User; sourceId
     * has no setter and stays null unless filled reflectively or by deserialization.
     */
    public static class UserSocialInfo implements Serializable {
        private String sourceId;

        public String getSourceId() {
            return sourceId;
        }
    }
}
