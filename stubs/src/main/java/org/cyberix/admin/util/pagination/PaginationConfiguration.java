// Stand-in for the host billing platform: filters ("field" equals, "ne field" not equal) and sort pairs of a list query.
package org.cyberix.admin.util.pagination;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.primefaces.model.SortOrder;

/**
 * Filters and sorts a collection in memory. An equality filter keeps an item when its field, read
 * through reader, equals the value; a key starting with "ne " keeps items where it differs. Field
 * and order pairs sort in sequence, nulls last, and firstRow, numberOfRows, fullTextFilter and
 * fetchFields are ignored.
 */
public class PaginationConfiguration {

    private static final String NOT_EQUAL = "ne ";

    private final Map<String, Object> filters;
    private final Object[] sortFieldAndOrder;

    public PaginationConfiguration(Map<String, Object> filters) {
        this(null, null, filters, null, null);
    }

    public PaginationConfiguration(Integer firstRow, Integer numberOfRows, Map<String, Object> filters, String fullTextFilter,
            List<String> fetchFields, Object... sortFieldAndOrder) {
        this.filters = filters;
        this.sortFieldAndOrder = sortFieldAndOrder;
    }

    /** Keeps the items that pass every filter, sorted, reading each field through reader. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> List<T> apply(Collection<T> items, BiFunction<T, String, Object> reader) {
        Stream<T> stream = items.stream();
        if (filters != null) {
            for (Map.Entry<String, Object> filter : filters.entrySet()) {
                boolean notEqual = filter.getKey().startsWith(NOT_EQUAL);
                String field = notEqual ? filter.getKey().substring(NOT_EQUAL.length()) : filter.getKey();
                stream = stream.filter(item -> Objects.equals(reader.apply(item, field), filter.getValue()) != notEqual);
            }
        }
        Comparator<T> order = null;
        for (int i = 0; sortFieldAndOrder != null && i + 1 < sortFieldAndOrder.length; i += 2) {
            String field = (String) sortFieldAndOrder[i];
            Comparator<T> byField = Comparator.comparing(item -> (Comparable) reader.apply(item, field),
                    Comparator.nullsLast(Comparator.naturalOrder()));
            byField = sortFieldAndOrder[i + 1] == SortOrder.DESCENDING ? byField.reversed() : byField;
            order = order == null ? byField : order.thenComparing(byField);
        }
        if (order != null) {
            stream = stream.sorted(order);
        }
        return stream.collect(Collectors.toList());
    }
}
