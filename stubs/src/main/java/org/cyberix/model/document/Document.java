// Stand-in for the host billing platform: a stored document: its file, category, status and linked account.
package org.cyberix.model.document;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.cyberix.model.AccountEntity;
import org.cyberix.model.BusinessCFEntity;
import org.cyberix.model.admin.FileType;

/**
 * Plain holder of a document's fields; setUUIDIfNull gives a random UUID only when none is set
 * yet, so calling it again keeps the first one.
 */
public class Document extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private Date creationDate;
    private FileType fileType;
    private DocumentStatus documentStatus;
    private DocumentCategory category;
    private String fileName;
    private AccountEntity linkedAccountEntity;
    private List<String> tags;

    public void setUUIDIfNull() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
    }

    public String getUuid() {
        return uuid;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public DocumentStatus getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(DocumentStatus documentStatus) {
        this.documentStatus = documentStatus;
    }

    public DocumentCategory getCategory() {
        return category;
    }

    public void setCategory(DocumentCategory category) {
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public AccountEntity getLinkedAccountEntity() {
        return linkedAccountEntity;
    }

    public void setLinkedAccountEntity(AccountEntity linkedAccountEntity) {
        this.linkedAccountEntity = linkedAccountEntity;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
