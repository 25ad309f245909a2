// Stand-in for the host billing platform: the custom tables, each row a map of fields with a Long "id". Each read gives copies of the rows.
package org.cyberix.service.custom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.service.base.BaseService;

public class CustomTableService extends BaseService {

    private static final String ID = "id";

    private final AtomicLong sequence = new AtomicLong();

    private final Map<String, Map<Long, Map<String, Object>>> tables = new ConcurrentHashMap<>();

    private Map<Long, Map<String, Object>> table(String tableName) {
        return tables.computeIfAbsent(tableName, name -> new TreeMap<>());
    }

    /** Adds a row and gives its new id. */
    public Long create(String tableName, Map<String, Object> values) {
        Long id = sequence.incrementAndGet();
        Map<String, Object> row = new HashMap<>(values);
        row.put(ID, id);
        table(tableName).put(id, row);
        return id;
    }

    public List<Map<String, Object>> list(String tableName, PaginationConfiguration config) {
        List<Map<String, Object>> rows = table(tableName).values().stream().map(HashMap::new).collect(Collectors.toList());
        return config.apply(rows, Map::get);
    }

    /** Merges the given fields into the row of the same id. */
    public void update(String tableName, Map<String, Object> values) {
        table(tableName).get(Long.valueOf(values.get(ID).toString())).putAll(values);
    }

    public void updateValue(String tableName, Long id, String field, Object value) {
        table(tableName).get(id).put(field, value);
    }
}
