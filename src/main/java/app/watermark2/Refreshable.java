package app.watermark2;

/** 可刷新接口。 */
public interface Refreshable {
    /** 刷新当前数据。 */
    void refresh();
}
