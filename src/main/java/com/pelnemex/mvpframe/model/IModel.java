package com.pelnemex.mvpframe.model;

/**
 * 业务逻辑接口
 */

public interface IModel {

}
