/*
 * Has no fields, so a JSON converter drops every field of the getQues response.
 */
package cn.edu.pellazo.lcell.reading.api.service;

public class QuesBean {
}
