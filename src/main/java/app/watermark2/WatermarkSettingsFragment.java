/*
 * Shows the current template's fields in a list, with one button that toggles reorder mode and
 * other buttons wired to AccountItemListener by action index. onViewCreated fills in a default
 * template if none was given, then creates the FieldAdapter and ItemTouchHelper. Both reach the
 * template, reorder mode and helper through this fragment's public fields. closeSettings hands the
 * template to the result callback before leaving. showFragment swaps the visible fragment in the
 * shared container.
 */
package app.watermark2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.watermark.WatermarkUtils;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;

/**
 * 水印设置 Fragment - 查看/编辑模板字段。
 *
 * <p>展示当前模板的字段列表，可切换字段开关，并可切换"更改顺序"模式拖拽排序。</p>
 *
 * @see WatermarkTemplate 水印模板数据对象
 */
public class WatermarkSettingsFragment extends Fragment {

  /** 当前水印模板对象，为空时在 onViewCreated 中创建默认模板 */
  public WatermarkTemplate template;

  /** 用户关闭 Fragment 后的模板选择结果回调 */
  public TemplateResultCallback resultCallback;

  /** 模板字段列表的 RecyclerView，在 onViewCreated 中绑定 adapter */
  public RecyclerView recyclerView;

  /** 字段列表适配器 */
  public FieldAdapter adapter;

  /** 顶部"更改顺序"TextView 按钮，供 toggleReorderMode() 切换 UI 文字 */
  public TextView reorderButton;

  /** 当前是否处于"更改顺序"的编辑模式。true=展示拖拽手柄/隐藏值文本，false=正常编辑模式 */
  public boolean reorderMode = false;

  /** ItemTouchHelper 拖拽排序辅助，在 onViewCreated 中创建并绑定 recyclerView */
  public ItemTouchHelper itemTouchHelper;

  /**
   * 检查指定位置的字段是否为固定项"项目名称"（不可拖拽排序）。
   *
   * @param adapter FieldAdapter
   * @param position 字段在模板字段列表中的位置索引
   * @return 是该固定项返回 true
   */
  public static boolean isProjectNameAt(FieldAdapter adapter, int position) {
    // A null adapter and any out-of-range index return false. For example, NO_POSITION (-1) fails
    // position >= 0 and returns false.
    boolean isFixed = false;

    if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
      WatermarkField item = null;
      if (position >= 0) {
        WatermarkSettingsFragment settingsFragment = adapter.owner;
        int max = settingsFragment.template.getFields().size();
        if (position < max) {
          item = settingsFragment.template.getFields().get(position);
        }
      }

      if (item != null && "project_name".equals(item.getKey())) {
        isFixed = true;
      }
    }

    return isFixed;
  }

  /**
   * 关闭设置界面：通过结果回调将模板返回，然后退出 Fragment。
   *
   * <p>如果关联了 resultCallback 接口，先将用户编辑后的模板对象传递出去，
   * 然后通过 back stack 退出；返回栈为空时结束 Activity。</p>
   */
  public final void closeSettings() {
    // The callback receives the template even when the fragment is no longer added, because it
    // runs before the attachment check.
    if (resultCallback != null) {
      resultCallback.onTemplateSelected(template);
    }

    Activity activity = this.getActivity();
    if (!isAdded() || activity == null) {
      return;
    }

    try {
      FragmentManager fm = getParentFragmentManager();
      // With back stack entries, the top entry is popped. With none, this screen is the last one
      // and the activity finishes.
      if (fm.getBackStackEntryCount() > 0) {
        fm.popBackStack();
      } else {
        activity.finish();
      }
    } catch (IllegalStateException e) {
      try {
        activity.finish();
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * 切换到目标 Fragment：隐藏容器中当前的 Fragment，将目标 add 或 show，加入返回栈。
   *
   * @param fragment 要显示的目标 Fragment
   */
  public final void showFragment(Fragment fragment) {
    FragmentManager fragmentManager = this.getParentFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // Whatever fragment fills the container, possibly this one, is hidden rather than removed.
    // Back then reverses both the hide and the add or show.
    Fragment current = fragmentManager.findFragmentById(ViewIds.fragmentContainer);
    if (current != null) {
      transaction.hide(current);
    }

    if (fragment.isAdded()) {
      transaction.show(fragment);
    } else {
      transaction.add(ViewIds.fragmentContainer, fragment);
    }

    transaction.addToBackStack(null);
    transaction.setReorderingAllowed(false);
    transaction.commit();
  }

  /**
   * 切换"更改顺序"模式：更新按钮文字和列表，在编辑模式与预览模式间切换。
   */
  public final void toggleReorderMode() {
    // The flag is flipped first, so the rebind below sees the new mode.
    boolean reorder = !reorderMode;
    reorderMode = reorder;

    if (reorder) {
      reorderButton.setText("完成排序");
      int color = ContextCompat.getColor(this.requireContext(), android.R.color.holo_red_light);
      reorderButton.setTextColor(color);
    } else {
      reorderButton.setText("更改顺序");
      int blue = Color.parseColor("#FF1890FF");
      reorderButton.setTextColor(blue);
    }

    // A full rebind is needed because every row's handle, value, arrow and listeners depend on
    // reorderMode.
    adapter.notifyDataSetChanged();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(Layout2.fragment_watermark_settings, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // ensure template is initialized
    if (template == null) {
      template = WatermarkUtils.createDefaultTemplate();
    }

    recyclerView = view.findViewById(ViewIds.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // owner is set before the adapter is attached, because getItemCount reads owner.template.
    FieldAdapter newAdapter = new FieldAdapter();
    newAdapter.owner = this;
    adapter = newAdapter;

    recyclerView.setAdapter(adapter);

    FieldReorderCallback reorderCallback = new FieldReorderCallback(this);
    // The helper is stored in a field so FieldDragStartListener can start drags from it.
    itemTouchHelper = new ItemTouchHelper(reorderCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);

    view.findViewById(ViewIds.btnBack).setOnClickListener(new AccountItemListener(this, 0));

    view.findViewById(ViewIds.btnAddCustom)
        .setOnClickListener(new AccountItemListener(this, 1));

    view.findViewById(ViewIds.btnColorSize)
                .setOnClickListener(new AccountItemListener(this, 2));

      view.findViewById(ViewIds.btnSave)
                .setOnClickListener(new AccountItemListener(this, 3));
    reorderButton = view.findViewById(ViewIds.btnReorder);
    reorderButton.setOnClickListener(new AccountItemListener(this, 4));
  }

}
