/*
 * Lists Play Billing SkuDetails as subscription cards in a RecyclerView and forwards the SKU of a
 * tapped card to PurchaseProductsInteractor. Each card starts with the SKU's description and
 * price. The first three positions then get fixed titles, headings, backgrounds and colours for an
 * annual, a quarterly and a monthly plan, and their description lines are replaced. Styling
 * depends only on list position, so the caller must supply the SKUs in that order for the labels
 * to match the products.
 */
package zenromex.com.hourglass.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fcm.PurchaseProductsInteractor;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and every bind read this list directly, so it must not
     * change size without notifying the adapter.
     */
    ArrayList<SkuDetails> skuDetailsList;
    PurchaseProductsInteractor purchaseProductsInteractor;
    Context context;

    public ProductAdapter(ArrayList<SkuDetails> skuDetailsList, PurchaseProductsInteractor purchaseProductsInteractor, Context context) {
        this.skuDetailsList = skuDetailsList;
        this.purchaseProductsInteractor = purchaseProductsInteractor;
        this.context = context;
        Log.e("subscription","-----> 7");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the root of
        // adapter_subscription are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_subscription, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // These two lines set values taken from the SKU; the branches below replace the
        // description for positions 0 to 2.
        holder.plan_descript_tv.setText(skuDetailsList.get(position).getDescription());
        holder.price_mTv.setText(skuDetailsList.get(position).getPrice());
        Log.e("subscription","-----> 8"+skuDetailsList.get(position).getPrice());
        // Position 0 is the highlighted card: a white price and description on
        // subscription_shape_three.
        if (position == 0) {
            holder.top_heading.setText(R.string.top_heading_yearly);
            holder.mainBackground_mCardView.setBackgroundResource(R.drawable.subscription_shape_three);

            holder.titleName_mTv.setText("TWL ALL Access Annually");
            holder.titleName_mTv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            holder.price_desc.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.price_mTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.plan_descript_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            // Example: a price string of "$59.99" gives "Get 12 months for the price of $59.99".
            holder.plan_descript_tv.setText("Get 12 months for the price of " +skuDetailsList.get(position).getPrice());
        } else if (position == 1) {
            holder.titleName_mTv.setText("TWL ALL Access Quarterly");
            holder.top_heading.setText(R.string.top_heading_quartly);
            holder.mainBackground_mCardView.setBackgroundResource(R.drawable.subscription_shape_one);
            holder.titleName_mTv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            holder.price_desc.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            // The quarterly card differs from the monthly one in its price colour and in a
            // description built around the price.
            holder.price_mTv.setTextColor(ContextCompat.getColor(context, R.color.theme));
            holder.plan_descript_tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            holder.plan_descript_tv.setText("3 Months for the price of " +skuDetailsList.get(position).getPrice());
        } else if (position == 2) {
            holder.top_heading.setText(R.string.top_heading_monthly);
            holder.mainBackground_mCardView.setBackgroundResource(R.drawable.subscription_shape_one);
            holder.titleName_mTv.setText("TWL ALL Access Monthly");
            holder.titleName_mTv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            holder.price_desc.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            holder.price_mTv.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.plan_descript_tv.setTextColor(ContextCompat.getColor(context, R.color.sub_text_color));
            // The monthly card shows fixed trial text in place of the SKU description.
            holder.plan_descript_tv.setText("7 DAYS TRIAL!");
        }

        // Positions past 2 match no branch and keep only the SKU description and price. Their
        // heading, title, background and colours stay as the layout or an earlier bind of this
        // recycled holder left them.
        holder.purchaseProduct_mLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SKU is read from the list at tap time, using the position captured when the
                // card was bound.
                purchaseProductsInteractor.purchaseProductsClick(skuDetailsList.get(position).getSku());
            }
        });

    }

    @Override
    public int getItemCount() {
        return skuDetailsList.size();
    }

    /**
     * Looks up the card's views once per holder so that each bind can set them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView forward_icon;
        LinearLayout purchaseProduct_mLL;
        TextView titleName_mTv;
        TextView price_desc, top_heading, price_mTv, plan_descript_tv;
        CardView mainBackground_mCardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            purchaseProduct_mLL = itemView.findViewById(R.id.purchaseProduct_mLL);
            titleName_mTv = itemView.findViewById(R.id.titleName_mTv);
            price_desc = itemView.findViewById(R.id.price_desc);
            top_heading = itemView.findViewById(R.id.top_heading);
            price_mTv = itemView.findViewById(R.id.price_mTv);
            mainBackground_mCardView = itemView.findViewById(R.id.mainBackground_mCardView);
            plan_descript_tv =  itemView.findViewById(R.id.plan_descript_tv);
        }
    }
}
