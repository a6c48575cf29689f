package com.pelrovia.agent.model;

import java.io.Serializable;

/**
 * 模型基类
 */
public class Base implements Serializable {

}
