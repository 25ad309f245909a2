// Stand-in for the host billing platform: the documents.
package org.cyberix.service.document;

import org.cyberix.model.document.Document;
import org.cyberix.service.base.PersistenceService;

public class DocumentService extends PersistenceService<Document> {
}
