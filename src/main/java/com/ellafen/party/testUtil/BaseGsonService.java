package com.ellafen.party.testUtil;

/**
 * ColumnActivity keeps a field of this type and never uses it.
 */
public class BaseGsonService {
}
