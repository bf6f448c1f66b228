package com.galberia.library.abs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galberia.library.interfaces.NotDBValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One SQLite table per model: a column for each field of the model (its class and superclasses)
 * of a number, boolean, String or BigDecimal type, except static, transient and @NotDBValue
 * fields. The id column is {@link #getIdName()}; when the model has no field of that name, the
 * column holds {@link AbsDBModel#getId()}. A helper made for a user (byUser) stamps that user on
 * what it saves and sees only that user's rows.
 * <p>
 * The database opens on first use and again after {@link #close()}. Values always go to SQLite as
 * bound arguments. The boolean of the save and update calls (related models, or asynchronous work
 * in DbInterface) has nothing to act on: the models hold no relations and the work is done before
 * the call returns.
 */
public abstract class AbsDbHelper<T extends AbsDBModel> {

	private static final String DB_NAME = "library.db";

	private final String byUser;
	private final Class<T> modelClass;
	private final String tabName;
	private final List<Field> fields = new ArrayList<Field>();
	private Field idField;
	private SQLiteOpenHelper openHelper;
	private SQLiteDatabase db;

	public AbsDbHelper() {
		this(null);
	}

	@SuppressWarnings("unchecked")
	public AbsDbHelper(String byUser) {
		this.byUser = byUser;
		this.modelClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		this.tabName = getTabName();
		readFields();
	}

	/** For the static calls: the model's own class, in the table named after it. */
	private AbsDbHelper(Class<T> modelClass, String byUser) {
		this.byUser = byUser;
		this.modelClass = modelClass;
		this.tabName = modelClass.getSimpleName();
		readFields();
	}

	protected abstract String getTabName();

	/** Column of the model id. */
	protected String getIdName() {
		return "id";
	}

	private void readFields() {
		String idName = getIdName();
		List<String> names = new ArrayList<String>();
		for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
						|| f.isAnnotationPresent(NotDBValue.class) || columnType(f.getType()) == null
						|| names.contains(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				names.add(f.getName());
				fields.add(f);
				if (f.getName().equals(idName)) {
					idField = f;
				}
			}
		}
	}

	private static String columnType(Class<?> t) {
		if (t == String.class || t == BigDecimal.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class
				|| t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	private SQLiteDatabase getDb() {
		if (db == null || !db.isOpen()) {
			if (openHelper == null) {
				openHelper = new SQLiteOpenHelper(AbsApplication.getInstance(), DB_NAME, null, 1) {
					@Override
					public void onCreate(SQLiteDatabase database) {
					}

					@Override
					public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
					}
				};
			}
			db = openHelper.getWritableDatabase();
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tabName).append(" (");
			for (Field f : fields) {
				sql.append(f.getName()).append(' ').append(columnType(f.getType())).append(", ");
			}
			if (idField == null) {
				sql.append(getIdName()).append(" TEXT, ");
			}
			sql.setLength(sql.length() - 2);
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	/** Closes the database; the next call opens it again. */
	public void close() {
		if (openHelper != null) {
			openHelper.close();
		}
		db = null;
	}

	public int count() {
		return count(null);
	}

	public int count(Map<String, Object> condition) {
		List<String> args = new ArrayList<String>();
		String where = where(condition, false, args);
		Cursor c = getDb().rawQuery("SELECT COUNT(*) FROM " + tabName + (where == null ? "" : " WHERE " + where),
				args.toArray(new String[args.size()]));
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** Every row, in the order saved. */
	public List<T> query() {
		return query(null);
	}

	/** The rows whose columns equal the values of the condition. */
	public List<T> query(Map<String, Object> condition) {
		List<String> args = new ArrayList<String>();
		return read(where(condition, false, args), args);
	}

	public T queryOne(String id) {
		List<String> args = new ArrayList<String>();
		List<T> list = read(idWhere(id, args), args);
		return list.isEmpty() ? null : list.get(0);
	}

	public T queryOne(Map<String, Object> condition) {
		List<T> list = query(condition);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The rows whose columns contain the texts of the condition. */
	public List<T> search(Map<String, String> condition) {
		List<String> args = new ArrayList<String>();
		return read(where(condition, true, args), args);
	}

	/** Saves the list; with clear, the table's rows (of this user) are deleted first. */
	public void save(List<T> list, boolean clear) {
		SQLiteDatabase database = getDb();
		database.beginTransaction();
		try {
			if (clear) {
				List<String> args = new ArrayList<String>();
				database.delete(tabName, where(null, false, args), args.toArray(new String[args.size()]));
			}
			for (T model : list) {
				insert(model);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Updates the row of the model's id, or saves the model when there is none. */
	public boolean saveOrUpdate(T model, boolean recursion) {
		return update(model) || insert(model) != -1;
	}

	public boolean delete(T model) {
		List<String> args = new ArrayList<String>();
		return getDb().delete(tabName, idWhere(model.getId(), args), args.toArray(new String[args.size()])) > 0;
	}

	private long insert(T model) {
		return getDb().insert(tabName, null, values(model));
	}

	private boolean update(T model) {
		List<String> args = new ArrayList<String>();
		return getDb().update(tabName, values(model), idWhere(model.getId(), args),
				args.toArray(new String[args.size()])) > 0;
	}

	private String idWhere(String id, List<String> args) {
		return where(Collections.singletonMap(getIdName(), id), false, args);
	}

	/**
	 * "column = ?" (with like, "column LIKE ?" on "%value%") for each entry, and the user's rows
	 * only; null when nothing is selected.
	 */
	private String where(Map<String, ?> condition, boolean like, List<String> args) {
		StringBuilder where = new StringBuilder();
		if (condition != null) {
			for (Map.Entry<String, ?> e : condition.entrySet()) {
				where.append(where.length() == 0 ? "" : " AND ").append(e.getKey());
				Object v = e.getValue();
				if (v == null) {
					where.append(" IS NULL");
				} else if (like) {
					where.append(" LIKE ?");
					args.add("%" + v + "%");
				} else {
					where.append(" = ?");
					args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
				}
			}
		}
		if (byUser != null) {
			where.append(where.length() == 0 ? "byUser = ?" : " AND byUser = ?");
			args.add(byUser);
		}
		return where.length() == 0 ? null : where.toString();
	}

	private ContentValues values(T model) {
		if (byUser != null) {
			model.byUser = byUser;
		}
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields) {
				Object v = f.get(model);
				String name = f.getName();
				if (v == null) {
					cv.putNull(name);
				} else if (v instanceof Boolean) {
					cv.put(name, (Boolean) v ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					cv.put(name, ((Number) v).doubleValue());
				} else if (v instanceof Number && !(v instanceof BigDecimal)) {
					cv.put(name, ((Number) v).longValue());
				} else {
					cv.put(name, v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (idField == null) {
			cv.put(getIdName(), model.getId());
		}
		return cv;
	}

	private List<T> read(String where, List<String> args) {
		List<T> list = new ArrayList<T>();
		Cursor c = getDb().query(tabName, null, where, args.toArray(new String[args.size()]), null, null, null);
		try {
			while (c.moveToNext()) {
				T model = modelClass.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					Object v;
					if (t == int.class || t == Integer.class) {
						v = c.getInt(i);
					} else if (t == long.class || t == Long.class) {
						v = c.getLong(i);
					} else if (t == short.class || t == Short.class) {
						v = c.getShort(i);
					} else if (t == byte.class || t == Byte.class) {
						v = (byte) c.getInt(i);
					} else if (t == boolean.class || t == Boolean.class) {
						v = c.getInt(i) != 0;
					} else if (t == float.class || t == Float.class) {
						v = c.getFloat(i);
					} else if (t == double.class || t == Double.class) {
						v = c.getDouble(i);
					} else if (t == BigDecimal.class) {
						v = new BigDecimal(c.getString(i));
					} else if (t == char.class || t == Character.class) {
						v = c.getString(i).charAt(0);
					} else {
						v = c.getString(i);
					}
					f.set(model, v);
				}
				if (idField == null) {
					model.setId(c.getString(c.getColumnIndex(getIdName())));
				}
				list.add(model);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + modelClass.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	// The calls of AbsActivity, AbsFragment and the adapters (DbInterface): any model, in the table
	// named after its class.

	private static AbsDbHelper<AbsDBModel> helper(AbsDBModel model, String byUser) {
		@SuppressWarnings("unchecked")
		Class<AbsDBModel> c = (Class<AbsDBModel>) model.getClass();
		return new AbsDbHelper<AbsDBModel>(c, byUser) {
			@Override
			protected String getTabName() {
				return null;
			}
		};
	}

	public static long saveDBModel(AbsDBModel model, boolean recursion) {
		return saveDBModel(model, recursion, null);
	}

	public static long saveDBModel(AbsDBModel model, boolean recursion, String byUser) {
		AbsDbHelper<AbsDBModel> h = helper(model, byUser);
		try {
			return h.insert(model);
		} finally {
			h.close();
		}
	}

	public static boolean updateDBModel(AbsDBModel model, boolean recursion) {
		return updateDBModel(model, recursion, null);
	}

	public static boolean updateDBModel(AbsDBModel model, boolean recursion, String byUser) {
		AbsDbHelper<AbsDBModel> h = helper(model, byUser);
		try {
			return h.update(model);
		} finally {
			h.close();
		}
	}

	public static int updateDBModel(Collection<AbsDBModel> group, boolean recursion) {
		return updateDBModel(group, recursion, null);
	}

	/** The number of models whose row was updated. */
	public static int updateDBModel(Collection<AbsDBModel> group, boolean recursion, String byUser) {
		int n = 0;
		for (AbsDBModel model : group) {
			if (updateDBModel(model, recursion, byUser)) {
				n++;
			}
		}
		return n;
	}

	public static boolean saveOrUpdateDBModel(AbsDBModel model, boolean recursion) {
		return saveOrUpdateDBModel(model, recursion, null);
	}

	public static boolean saveOrUpdateDBModel(AbsDBModel model, boolean recursion, String byUser) {
		AbsDbHelper<AbsDBModel> h = helper(model, byUser);
		try {
			return h.saveOrUpdate(model, recursion);
		} finally {
			h.close();
		}
	}

	public static boolean deleteDBModel(AbsDBModel model) {
		return deleteDBModel(model, null);
	}

	public static boolean deleteDBModel(AbsDBModel model, String byUser) {
		AbsDbHelper<AbsDBModel> h = helper(model, byUser);
		try {
			return h.delete(model);
		} finally {
			h.close();
		}
	}
}
