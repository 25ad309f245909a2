// Stand-in for the host billing platform: the file types.
package org.cyberix.service.admin.impl;

import org.cyberix.model.admin.FileType;
import org.cyberix.service.base.PersistenceService;

public class FileTypeService extends PersistenceService<FileType> {
}
