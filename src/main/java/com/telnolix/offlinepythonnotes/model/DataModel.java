/*
 * Supplies the fixed labels of the main screen in display order. Each call builds a new list, so
 * callers may change it freely.
 */
package com.telnolix.offlinepythonnotes.model;

import java.util.ArrayList;
import java.util.List;

public class DataModel {

    public static List<String> getMainScreenList() {
        List<String> list = new ArrayList<>();
        list.add("Tutorial");
        list.add("Data Structures");
        list.add("Quiz");
        list.add("Interpreter");
        list.add("Programs");
        list.add("Remove ads");
        list.add("Questions");
        list.add("Glossary");
        return list;
    }
}
