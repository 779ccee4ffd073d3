package com.torvonix.android.zdclock.dao;

import com.torvonix.android.zdclock.dao.base.IBaseDAO;
import com.torvonix.android.zdclock.model.TorvoNixAD;

import java.util.List;

/**
 * DAO for TorvoNixAD rows, looked up and cleared by their int type.
 */
public interface IZDworksADDAO extends IBaseDAO<TorvoNixAD> {
    TorvoNixAD findByType(int type);

    List<TorvoNixAD> findList(int type);

    boolean save(TorvoNixAD torvoNixAD);

    boolean update(TorvoNixAD torvoNixAD);

    void deleteByType(int type);

    /**
     * Saves a whole list under one content type, passed apart from the items.
     */
    void save(List<TorvoNixAD> list, int contenttype);
}
