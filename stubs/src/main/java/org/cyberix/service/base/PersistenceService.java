// Stand-in for the host billing platform: the store of one kind of entity, kept in memory. Each read gives a copy, as a database would, so a change counts once it is saved.
package org.cyberix.service.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.model.BaseEntity;
import org.cyberix.model.BusinessEntity;

public abstract class PersistenceService<E extends BaseEntity> extends BaseService {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final Map<Long, E> entities = new TreeMap<>();

    public void create(E entity) {
        if (entity.getId() == null) {
            entity.setId(SEQUENCE.incrementAndGet());
        }
        entities.put(entity.getId(), copy(entity));
    }

    public E update(E entity) {
        entities.put(entity.getId(), copy(entity));
        return entity;
    }

    public void updateNoCheck(E entity) {
        update(entity);
    }

    public E findById(Long id) {
        return copy(entities.get(id));
    }

    public E findById(Long id, List<String> fetchFields, boolean refresh) {
        return findById(id);
    }

    public E refreshOrRetrieve(E entity) {
        return findById(entity.getId());
    }

    public E findByCode(String code) {
        return entities.values().stream()
                .filter(entity -> entity instanceof BusinessEntity && Objects.equals(((BusinessEntity) entity).getCode(), code))
                .findFirst().map(this::copy).orElse(null);
    }

    public List<E> list() {
        return entities.values().stream().map(this::copy).collect(Collectors.toList());
    }

    public List<E> list(PaginationConfiguration config) {
        return config.apply(list(), PersistenceService::readField);
    }

    private static Object readField(Object entity, String name) {
        for (Class<?> type = entity.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(entity);
            } catch (NoSuchFieldException e) {
                // declared higher up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private E copy(E entity) {
        if (entity == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(entity);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (E) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
