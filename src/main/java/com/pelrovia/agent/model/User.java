/*
 * Login user that Gson reads from JSON. Each field is tied to its key by @SerializedName, and most
 * fields are public and also wrapped by a getter and a setter. The class extends Base.
 */
package com.pelrovia.agent.model;

import com.google.gson.annotations.SerializedName;

/**
 * 登录用户
 */
public class User extends Base {

    /**
     * An int; a reply without the id key leaves it 0.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("name")
    public String name;
    @SerializedName("department")
    public String department;
    @SerializedName("title")
    public String title;
    @SerializedName("email")
    public String email;
    /**
     * Reachable both as a public field and through getToken and setToken, so a write through
     * either one is seen by both.
     */
    @SerializedName("token")
    public String token;
    @SerializedName("logo")
    public String logo;
    /**
     * Read from the roles_label key. It has no getter or setter, so code reaches it only as the
     * public field, and a missing key leaves it null.
     */
    @SerializedName("roles_label")
    public String rolesLabel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
