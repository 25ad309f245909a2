// Stand-in for the host billing platform: raised when call parameters are missing; the message names them.
package org.cyberix.api.exception;

import java.util.List;

import org.cyberix.admin.exception.BusinessException;

public class MissingParameterException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public MissingParameterException(String parameter) {
        super("The following parameters are required or contain invalid values: " + parameter);
    }

    public MissingParameterException(List<String> parameters) {
        this(String.join(", ", parameters));
    }
}
