// Stand-in for the host billing platform: the document categories.
package org.cyberix.service.document;

import org.cyberix.model.document.DocumentCategory;
import org.cyberix.service.base.PersistenceService;

public class DocumentCategoryService extends PersistenceService<DocumentCategory> {
}
