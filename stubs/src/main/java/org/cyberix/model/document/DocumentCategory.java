// Stand-in for the host billing platform: a category of documents, stored under its relative path.
package org.cyberix.model.document;

import org.cyberix.model.BusinessEntity;

public class DocumentCategory extends BusinessEntity {

    private static final long serialVersionUID = 1L;

    private String relativePath;

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
