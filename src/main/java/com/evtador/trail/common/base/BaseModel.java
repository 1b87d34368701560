/*
 * Shared base making entities Serializable with one fixed serialVersionUID.
 */
package com.evtador.trail.common.base;

import java.io.Serializable;

/**
 * 实体基类: 可序列化，便于通过Intent传递
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
