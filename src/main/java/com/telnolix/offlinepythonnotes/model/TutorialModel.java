/*
 * Holds one bookmark's name, type, position and codePos as a plain mutable bean, which
 * BookmarkModel fills from a table row through the setters. The fields are package-private, so
 * classes in this package can also reach them directly.
 */
package com.telnolix.offlinepythonnotes.model;

public class TutorialModel {

    String name;
    String type;
    int position;
    int codePos;

    public int getCodePos() {
        return codePos;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public void setCodePos(int codePos) {
        this.codePos = codePos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

}
