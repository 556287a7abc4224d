/*
 * Shows a list of AddressBean entries in a RecyclerView, one row per entry with the contact, the
 * phone, the joined address text and a default tag. The owner creates it with a Context, hands
 * over the list with setListData and registers up to three callbacks: one for the whole row, one
 * for the edit icon and one for the delete icon. Each callback gets the holder's adapter position
 * at click time, which the owner uses as an index into its own list. The list is kept by
 * reference, so after changing it the owner must notify the adapter.
 */
package com.mall.chenFengMallAndroid.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.bean.AddressBean;

import java.util.List;

/**
 * 商城地址列表适配器
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

    /**
     * Backing list, stored as given; getItemCount and onBindViewHolder read it directly, so it
     * must be set before the RecyclerView first lays out.
     */
    private List<AddressBean> listData;

    private Context mContext;

    /**
     * Callback for a tap on the whole row; it is optional, and a tap does nothing while it is
     * null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * The edit and delete callbacks share the row callback's interface; each is checked for null
     * only when the icon is tapped.
     */
    private OnItemClickListener onItemEditClickListener;

    private OnItemClickListener onItemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnItemEditClickListener(OnItemClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only swaps the reference and does not notify, so a list set after the adapter is attached
     * shows once the caller calls a notify method.
     */
    public void setListData(List<AddressBean> listData) {
        this.listData = listData;
    }

    public AddressListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; inflating with the
        // parent's context keeps the parent's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Looks the bean up by the holder's adapter position, which equals position during a
        // normal bind.
        final AddressBean bean = listData.get(holder.getAdapterPosition());
        holder.text_name.setText(bean.getContact());
        holder.text_phone.setText(bean.getPhone());
        // Joins the four parts with no separator; for example "A", "B", "C" and "D" give "ABCD".
        String address = bean.getProvince() + bean.getCity() + bean.getCountry() + bean.getDetail();
        holder.text_detail.setText(address);

        // Hidden for a non-default address, so a recycled holder that showed a default address
        // does not keep the tag.
        if (bean.getIsDefault() == 1) {
            holder.text_is_default.setVisibility(View.VISIBLE);
        } else {
            holder.text_is_default.setVisibility(View.GONE);
        }

        // Click listeners are set again on every bind and replace those from the last bean this
        // holder showed. Each reads the position when clicked, not when bound, so the index stays
        // correct after rows above it are inserted or removed.
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteClickListener != null) {
                    onItemDeleteClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEditClickListener != null) {
                    onItemEditClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

        holder.rlt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Reports only the position; the receiver looks up the bean in the list it passed to
     * setListData.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Caches each row's views once per inflated row, so binding does no findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_name;
        TextView text_phone;
        TextView text_is_default;
        TextView text_detail;
        ImageView image_edit;
        ImageView image_delete;
        RelativeLayout rlt_address;

        public ViewHolder(View view) {
            super(view);
            text_name = view.findViewById(R.id.text_name);
            text_phone = view.findViewById(R.id.text_phone);
            text_is_default = view.findViewById(R.id.text_is_default);
            text_detail = view.findViewById(R.id.text_detail);
            image_edit = view.findViewById(R.id.image_edit);
            image_delete = view.findViewById(R.id.image_delete);
            rlt_address = view.findViewById(R.id.rlt_address);
        }
    }

}
