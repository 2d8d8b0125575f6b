/*
 * Shows a RecyclerView list of plans. Each row has the plan's label, description and a background
 * image, plus a choose button that reports the plan's position, ID, type and label to the
 * TWlPlanInteractor. Rows are inflated from plan_item, and their views are bound through
 * ButterKnife in PlansHolder. Two helpers build "View More." and "View Less." links as clickable
 * spans whose clicks reach the same listener through MySpannableStringHelper.
 */
package zenromex.com.hourglass.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewOswaldRegular;
import zenromex.com.hourglass.interactor.TWlPlanInteractor;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class TwlPlanAdapter extends RecyclerView.Adapter<TwlPlanAdapter.PlansHolder> {

    Context      context;
    Activity     activity;
    List<Plan>   plansArrayList;
    TWlPlanInteractor    mListener;

    /**
     * Three local drawables cycled by row position before the remote image loads.
     */
    private int[] imagesList;

    public TwlPlanAdapter(Context context, Activity activity,
                          List<Plan> arrayList,
                          TWlPlanInteractor mListener)
    {
        this.context = context;
        this.activity = activity;
        this.plansArrayList=arrayList;
        this.mListener = mListener;
        imagesList = new int[]{R.drawable.program_1, R.drawable.program_2, R.drawable.program_3};

    }

    @Override
    public PlansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_item,parent, false);

        return new PlansHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlansHolder holder, int position) {
        // Position 4 gives 1 and program_2; positions 0, 3 and 6 share program_1.
        final int newPosition = position % 3;
        holder.planName.setText(plansArrayList.get(position).getLabel());
        // Every row is shown expanded with its full description.
        holder.expandedView.setVisibility(View.VISIBLE);
        holder.planExpandedDesc.setText(plansArrayList.get(position).getDescription());
        holder.bgImage.setImageResource(imagesList[newPosition]);

        // Glide then loads the plan's image into the same view and shows program_2 while loading,
        // so it replaces the cyclic drawable set just above.
        Glide.with(context)
                .load("https://api.fitness-host.example/uploads/trainerplans/"+plansArrayList.get(position).getImage())
                .placeholder(R.drawable.program_2)
                .into(holder.bgImage);

        holder.choosePlanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before the listener is called, so the listener can
                // already read it.
                PreferenceConnector.writeString("PlanClick","plan",context);
                // position is the value captured at bind time; the listener gets that index and
                // the plan fields read from the list at click time.
                mListener.onClickOnChoosePlan(position,
                        plansArrayList.get(position).get_id(),
                        plansArrayList.get(position).getType(),
                        plansArrayList.get(position).getLabel());
            }
        });
    }


    /**
     * Builds a shortened text ending in "...View More." in which only "View More." is clickable,
     * slightly enlarged and styled by MySpannableStringHelper. The span range comes from indexOf,
     * so it lands on the first occurrence of that phrase in the text.
     */
    private SpannableString getSpannableString(String s, int position, PlansHolder mHolder){

        if (s.length()>85)
        s = s.substring(0,84);
        else
            s.length();
        s = s.substring(0,84);

        s = s.concat("...View More.");

        SpannableString spannableString = new SpannableString(s);
        int startIndex = s.indexOf("View More.");
        int endIndex = startIndex + "View More.".length();
        spannableString.setSpan(new MySpannableStringHelper(position,mHolder), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.05f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Appends " View Less." to the full text and makes that phrase clickable the same way. For
     * "Ten weeks", the text becomes "Ten weeks View Less." and the span covers indices 10 to 20.
     */
    private SpannableString getFullSpannableString(String s,int position,PlansHolder mHolder){
        s = s.concat(" View Less.");
        SpannableString spannableString = new SpannableString(s);
        int startIndex = s.indexOf("View Less.");
        int endIndex = startIndex + "View Less.".length();
        spannableString.setSpan(new MySpannableStringHelper(position, mHolder), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.05f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return plansArrayList.size();
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, through
     * TwlPlanAdapter$PlansHolder_ViewBinding.
     */
    public class PlansHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.planName)
        TextViewOswaldRegular    planName;
        @BindView(R.id.planDesc)
        TextViewOswaldRegular    planDesc;
        @BindView(R.id.planExpandedDesc)
        TextViewOswaldRegular    planExpandedDesc;
        @BindView(R.id.expandedView)
        LinearLayout      expandedView;
        @BindView(R.id.program1)
        FrameLayout       program1;
        @BindView(R.id.choose_plan_btn)
        Button choosePlanBtn;
        @BindView(R.id.bgImage)
        ImageView    bgImage;

        public PlansHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);

        }
    }

    /**
     * Clickable span for the expand and collapse links; a click forwards the stored row position
     * to the adapter's listener.
     */
    public class MySpannableStringHelper extends ClickableSpan {

        private int position;
        private PlansHolder holder;

        public MySpannableStringHelper(int position,PlansHolder mHolder){
            this.position=position;
            this.holder=mHolder;
        }

        @Override
        public void onClick(View view) {
            mListener.onExpandedClick(position);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(context.getResources().getColor(R.color.theme));
        }
    }
}
