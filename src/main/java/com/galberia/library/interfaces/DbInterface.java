package com.galberia.library.interfaces;

import com.galberia.library.abs.AbsDBModel;

import java.util.Collection;

/**
 * 数据库操作接口
 *
 */
public interface DbInterface {
    /**
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @return 返回插入行ID
     */
    long saveDBModel(AbsDBModel model, boolean isAsync);

    /**
     * 更新数据
     * 
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @return true如果更新成功，否则返回false
     */
    boolean updateDBModel(AbsDBModel model, boolean isAsync);

    /**
     * 更新数据集合
     * 
     * @param group
     *            数据集合
     * @param isAsync
     *            是否异步
     * @return 更新成功的数据条数
     */
    int updateDBModel(Collection<AbsDBModel> group, boolean isAsync);

    /**
     * 如果存在则更新，否则保存数据
     * 
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @return true如果保存或更新成功，否则返回false
     */
    boolean saveOrUpdateDBModel(AbsDBModel model, boolean isAsync);

    /**
     * 删除数据
     * 
     * @param model
     *            数据库模型
     * @return true如果删除成功，否则返回false
     */
    boolean deleteDBModel(AbsDBModel model);

    /**
     * 保存数据
     * 
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @param apeendOrOverride
     *            追加内容
     * @return 返回插入行ID
     */
    long saveDBModel(AbsDBModel model, boolean isAsync, final String apeendOrOverride);

    /**
     * 如果存在则更新，否则保存数据
     * 
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @param apeendOrOverride
     *            追加内容
     * @return true如果保存或更新成功，否则返回false
     */
    boolean saveOrUpdateDBModel(AbsDBModel model, boolean isAsync, final String apeendOrOverride);

    /**
     * 更新数据
     * 
     * @param model
     *            数据库模型
     * @param isAsync
     *            是否异步
     * @param apeendOrOverride
     *            追加内容
     * @return true如果更新成功，否则返回false
     */

    boolean updateDBModel(AbsDBModel model, boolean isAsync, final String apeendOrOverride);

    /**
     * 更新数据集合
     * 
     * @param group
     *            数据集合
     * @param isAsync
     *            是否异步
     * @param apeendOrOverride
     *            追加内容
     * @return 更新成功的数据条数
     */
    int updateDBModel(Collection<AbsDBModel> group, boolean isAsync, final String apeendOrOverride);

    /**
     * 删除数据
     * 
     * @param model
     *            数据库模型
     * @param apeendOrOverride
     *            追加内容
     * @return true如果删除成功，否则返回false
     */
    boolean deleteDBModel(AbsDBModel model, final String apeendOrOverride);
}
