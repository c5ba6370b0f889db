/*
 * Runs one checkpoint of a poetry exercise. It loads the checkpoint's questions over the network,
 * then shows them one at a time in flLayout, either as a radio-button choice or as a grid of
 * characters that fill blanks in a line. Each answer is stored in answerMap under its question id.
 * A right answer raises numRight and moves on after a short delay, and a wrong one opens a dialog
 * to restart or continue. Hints raise numPrompt, and checkNumber from the start intent sets the
 * hint behaviour and the scoring. After the last question the score is computed, the answers are
 * posted, and the finish screen always opens.
 */
package cn.edu.pellazo.lcell.reading.activity.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.adapter.GvPoetryFillAdapter;
import cn.edu.pellazo.lcell.reading.api.RetrofitHelper;
import cn.edu.pellazo.lcell.reading.api.service.FunctionApi;
import cn.edu.pellazo.lcell.reading.common.BaseSimpleActivity;
import cn.edu.pellazo.lcell.reading.dialog.PoetryWrongDialog;
import cn.edu.pellazo.lcell.reading.dialog.PromptDialog;
import cn.edu.pellazo.lcell.reading.dialog.PromptExplainDialog;
import cn.edu.pellazo.lcell.reading.entity.back.ExerciseQuestion;
import cn.edu.pellazo.lcell.reading.entity.back.PoemsMapList;
import cn.edu.pellazo.lcell.reading.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 诗词练习顶层界面
 */

public class PoetryExerciseActivity extends BaseSimpleActivity {
	@BindView(R.id.fl_poetry_question) FrameLayout flLayout;
	@BindView(R.id.tv_poetry_exercise_score) TextView tvScore;
	@BindView(R.id.tv_poetry_exercise_prompt) TextView tvPrompt;
	@BindView(R.id.tv_poetry_exercise_number) TextView tvNumber;
	@BindView(R.id.tv_poetry_exercise_title) TextView tvTitle;
	//提示板数量
	private int numPrompt;
	//正确题目数量
	private int numRight;
	//诗词类型
	private int typeId;
	//题目编号
	private int number;
	/**
	 * Integer percentage, set once in nextQuestion after the last question and passed to the
	 * finish screen.
	 */
	private int score;
	/**
	 * Mode from the start intent. The values 1, 2 and 3 pick the title, the per-question points
	 * label, what a hint does and the score formula; it is -1 when the extra is missing.
	 */
	private int checkNumber;
	private String checkPointId;
	//拼字填空gridView
	private GridView gvFill;
	//拼字填空答案
	private String strAnswer;
	//拼字填空正确答案对应的选项位置
	private Map<Integer,Integer> fillMap;
	//题目数据
	private PoemsMapList poemsMapList;
	//第一题的题目id
	private String exerciseId;
	/**
	 * Created once in initView and reused for every hint; showExplainDialog replaces its listeners
	 * on each call.
	 */
	private PromptExplainDialog explainDialog;
	//是否可点击"拼字填空"的每个选项
	private int[] arrChecked;
	//添加的分数
	private String addScore = "";
	//题目答案
	private Map<String, String> answerMap = new HashMap<>();

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_poetry_exercise;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		loadingData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initView() {
		explainDialog = new PromptExplainDialog(PoetryExerciseActivity.this);

		tvPrompt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After the last question number equals the list size, so a hint tap then, or
				// before loading finishes, does nothing.
				if (poemsMapList == null || number >= poemsMapList.getQuestions().size()) {
					return;
				}
				showExplainDialog();
			}
		});
	}

	/**
	 * 提示记录对话框
	 */
	private void showExplainDialog() {
		explainDialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				explainDialog.dismiss();
			}
		});

		explainDialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				explainDialog.dismiss();
				// In mode 2 a confirmed hint removes one wrong character; in the other modes it
				// shows the analysis. Both paths raise numPrompt, but deleteGridViewItem does so
				// only when it finds something to remove.
				if (checkNumber == 2){
					deleteGridViewItem();
				}else {
					showPromptDialog();
				}
			}
		});
		explainDialog.show();
		String contentStr="";
		String tipStr="";
		// Any other mode leaves both texts empty.
		if(checkNumber==1){
			tipStr = "每使用一次锦囊扣1分哦！";
			contentStr = "确定使用锦囊吗？";
		}else if(checkNumber==2){
			tipStr = "每使用一次锦囊扣2分哦！";
			contentStr = "确定使用锦囊消除一个错误字吗？";
		}else if(checkNumber==3){
			tipStr = "每使用一次锦囊扣2分哦！";
			contentStr = "确定使用锦囊吗？";
		}
		explainDialog.setTipString(tipStr);
		explainDialog.setContentStr(contentStr);
	}

	/**
	 * 提示对话框
	 */
	private void showPromptDialog() {
		// Each opening costs one hint, even when the same question's analysis is viewed again.
		numPrompt++;
		String strContent=poemsMapList.getQuestions().get(number).getAnalysis()
				.replace("#",getString(R.string.poetry_choice_line));
		PromptDialog promptDialog = new PromptDialog(this,strContent);
		promptDialog.show();
	}

	/**
	 * 加载数据
 	 */
	private void loadingData() {
		typeId = getIntent().getIntExtra("typeId",0);
		checkPointId = getIntent().getStringExtra("checkPointId");
		// Defaults to -1 when absent, which matches none of the three modes.
		checkNumber = getIntent().getIntExtra("checkNumber",-1);

		//访问接口
		FunctionApi functionApi = RetrofitHelper.createApi(FunctionApi.class,this);
		functionApi.getPoetryCustomDetail(checkPointId).enqueue(new Callback<PoemsMapList>() {
			@Override
			public void onResponse(Call<PoemsMapList> call, Response<PoemsMapList> response) {
				// The body may be null on a non-2xx response; loading then stops with a message.
				poemsMapList = response.body();
				if (poemsMapList == null) {
					ToastUtil.getInstance().showToast("加载失败");
					return;
				}
				//获得第一题的id
				exerciseId = poemsMapList.getQuestions().get(0).getExerciseQuestionsId();
				//更新界面
				updateUi();
			}

			@Override
			public void onFailure(Call<PoemsMapList> call, Throwable t) {
				ToastUtil.getInstance().showToast("加载失败");
			}
		});

	}

	/**
	 * 更新界面
	 */
	private void updateUi() {
		// Only the types DanXuan and DuoXuan build a view; any other type leaves the frame as it
		// was.
		String type = poemsMapList.getQuestions().get(0).getType();
		//重新加载布局文件
		if ("DanXuan".equals(type)) {
			initChoiceView(poemsMapList.getQuestions().get(0));
		} else if ("DuoXuan".equals(type)) {
			initFillView(poemsMapList.getQuestions().get(0));
		}

		if(checkNumber==1){
			tvTitle.setText("诗词填空");
			addScore = "+3分";
		}else if(checkNumber==2){
			tvTitle.setText("拼字组句");
			addScore = "+5分";
		}else if(checkNumber==3){
			tvTitle.setText("趣味选择");
			addScore = "+5分";
		}

		// The question index restarts at 0, so the counter reads, for example, "1/13".
		number = 0;
		tvNumber.setText((number+1)+"/"+poemsMapList.getQuestions().size());
	}
	private void nextQuestion(){
		//把分数显示隐藏
		tvScore.setVisibility(View.GONE);
		number++;
		// Past the last question the score is worked out with integer division. In mode 1 it is
		// (right×3 − hints)×100/39, so 10 right with 2 hints gives 2800/39 = 71. Otherwise it is
		// (right×5 − hints×2)×100/65, so 12 right with 1 hint gives 5800/65 = 89.
		if (number < poemsMapList.getQuestions().size()) {
			//重新加载布局文件
			if ("DanXuan".equals(poemsMapList.getQuestions().get(number).getType())) {
				initChoiceView(poemsMapList.getQuestions().get(number));
			} else if ("DuoXuan".equals(poemsMapList.getQuestions().get(number).getType())) {
				initFillView(poemsMapList.getQuestions().get(number));
			}
			tvNumber.setText((number+1)+"/"+poemsMapList.getQuestions().size());
		}else {
			//计算分数
			if (checkNumber == 1){
				//以文本填空方式
				score = (numRight*3 - numPrompt)*100/39;
			}else {
				//每题5分，每次提示扣2分，共计13题
				score = (numRight*5 - numPrompt*2)*100/65;
			}
			//更新数据到服务器
			uploadData();
		}

	}

	/**
	 * 延迟显示下一题
	 */
	private void waitTimeNext() {
		// The 500 ms wait lets the points label and the coloured answer stay visible before the
		// next question replaces the view. The Handler posts back to the thread that created it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				nextQuestion();
			}
		}, 500);

	}

	/**
	 * 提交答案
	 */
	private void uploadData() {
		FunctionApi api = RetrofitHelper.createApi(FunctionApi.class,this);
		// Posts the checkpoint id, the total hint count and every recorded answer keyed by
		// question id.
		api.postPoetryExercise(checkPointId,numPrompt,answerMap).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				int code = response.code();
				// Both 200 and 204 count as success. Any other status only shows a toast, and the
				// finish screen opens either way.
				if (code == 204 || code == 200){
				}else {
					ToastUtil.getInstance().showToast("提交失败");
				}
				//启动完成界面
				PoetryFinishActivity.actionStartActivity(PoetryExerciseActivity.this,typeId,
						checkPointId,score,checkNumber);

				// Closing here keeps this screen out of the back stack behind the finish screen.
				finish();

			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				ToastUtil.getInstance().showToast("提交失败");
				//启动完成界面
				PoetryFinishActivity.actionStartActivity(PoetryExerciseActivity.this,typeId,
						checkPointId,score,checkNumber);

				finish();
			}
		});
	}


	/**
	 * 初始化"拼字填空"的view
	 */
	private void initFillView(final ExerciseQuestion content){

		Log.i("TAGonItemClick", "onItemClick:接口 "+content.getAnswer());

		// Open blank positions in ascending order; a tapped character always fills the first one.
		final List<Integer> indexList = new ArrayList<>();
		//存储已点击gridview的位置关系
		final Map<Integer, Integer> choiceMap = new HashMap<>();

		//获得填空问题#的index并从大到小存储
		String strContent = content.getContent();
		// Collects every '#' position from the end backwards, then sorts them, so "a#b#" yields
		// [1, 3].
		for (int i = strContent.length()-1; i >= 0; i--) {
			if (strContent.charAt(i)=='#'){
				indexList.add(i);
			}
		}
		//按位置从小到大排序
		Collections.sort(indexList);

		// Replacing each '#' with one '_' keeps the character positions in indexList valid.
		String strFillAnswer = strContent.replace("#","_");

		//返回答案信息
		strAnswer = listConvertStr(content.getAnswer(),content.getChoices());
		//gridView选中变换数组
		arrChecked = new int[content.getChoices().size()];


		flLayout.removeAllViews();
		View layoutFill = LayoutInflater.from(PoetryExerciseActivity.this).inflate(R.layout.layout_poetry_fill,null);
		final TextView tvFillContent = layoutFill.findViewById(R.id.tv_poetry_fill_content);
		tvFillContent.setText(strFillAnswer);
		//显示gridview
		gvFill = layoutFill.findViewById(R.id.gv_poetry_fill);
		//通过gridview的数量设置列数（根据接口信息）
		if (content.getChoices().size() >9){
			gvFill.setNumColumns(4);
		}

		GvPoetryFillAdapter fillAdapter = new GvPoetryFillAdapter(PoetryExerciseActivity.this,content.getChoices());
		gvFill.setAdapter(fillAdapter);
		gvFill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
				//填空显示数据
				//gridView的item的点击实现
				TextView tvClickAnswer = view.findViewById(R.id.tv_poetry_fill_item);
				//已删除的选项或没有空位时不处理
				if (arrChecked[i]==-1 || indexList.size()==0){
					return;
				}

				if (arrChecked[i]==0){
					//索引插入
					int indexPosition = indexList.get(0);
					indexList.remove(0);
					choiceMap.put(i,indexPosition);
					//用srtnew替换tvFillContent
					StringBuilder strNew = new StringBuilder(tvFillContent.getText().toString());
					// Swaps the single placeholder at that position for the choice's content.
					strNew = strNew.replace(indexPosition,indexPosition+1,
							content.getChoices().get(i).getContent());

					tvClickAnswer.setActivated(true);
					tvFillContent.setText(strNew.toString());
				}else if (arrChecked[i]==1){
					tvClickAnswer.setActivated(false);
					//索引恢复
					int indexPosition = choiceMap.get(i);
					indexList.add(indexPosition);
					Collections.sort(indexList);
					//记录选择map
					choiceMap.remove(i);
					//用srtnew替换tvFillContent
					StringBuilder strNew = new StringBuilder(tvFillContent.getText().toString());
					strNew = strNew.replace(indexPosition,indexPosition+1,"_");
					tvFillContent.setText(strNew.toString());
				}

				//切换选中状态
				arrChecked[i] = arrChecked[i]==1?0:1;

				//点击字体完成后
				if (indexList.isEmpty()){
					//用户选择的答案
					String strAnswer = sortMapByValue(choiceMap);
					//添加到答案map
					answerMap.put(content.getExerciseQuestionsId(),strAnswer);
					//判断是否是正确答案进行布局切换
					String strF = content.getAnswer();
					// A trailing ASCII or full-width comma on the server answer is stripped before
					// comparing, so "1,3," is checked as "1,3".
					int length = strF.length();
					String strLastF = strF.substring(length-1,length);
					Log.i("TAGonItemClick", "onItemClick:末尾 "+strLastF);

					//答案末尾带逗号时先去掉再判断，否则直接用question的answer判断
					if (strLastF.equals(",") || strLastF.equals("，")){
						String strF2 = strF.substring(0,length-1);
						// Passes if the built string equals any of the '@'-separated alternatives.
						if (isFillRightAnswer(strF2,strAnswer)){
							numRight++;
							tvScore.setVisibility(View.VISIBLE);
							tvScore.setText(addScore);
							waitTimeNext();
						}else {
							showWrongDialog(content);}

					}else {
						Log.i("TAGonItemClick", "onItemClick:本地 "+strAnswer);
						// Compares against the answer as given, with every alternative still
						// included.
						if (isFillRightAnswer(content.getAnswer(),strAnswer)){
							numRight++;
							tvScore.setVisibility(View.VISIBLE);
							tvScore.setText(addScore);
							waitTimeNext();
						}else{
							showWrongDialog(content);}
					}
				}
			}
		});
		flLayout.addView(layoutFill);
	}


	/**
	 * 初始化"单选"的view
	 */
	private void initChoiceView(final ExerciseQuestion content){

		flLayout.removeAllViews();
		View layoutChoice = LayoutInflater.from(PoetryExerciseActivity.this).inflate(R.layout.layout_poetry_choice,null);
		//显示问题
		TextView tvContent = layoutChoice.findViewById(R.id.tv_poetry_exercise_content);
		//定义选项按钮
		final RadioGroup rgChoice = layoutChoice.findViewById(R.id.rg_poetry_choice);
		RadioButton rb1 = layoutChoice.findViewById(R.id.rb1);
		RadioButton rb2 = layoutChoice.findViewById(R.id.rb2);
		RadioButton rb3 = layoutChoice.findViewById(R.id.rb3);

		//显示问题的实现
		tvContent.setText(content.getContent().replace("#",getString(R.string.poetry_choice_line)));
		rb1.setText(content.getChoices().get(0).getContent());
		rb2.setText(content.getChoices().get(1).getContent());

		//选项3若无选项隐藏
		if (content.getChoices().size() >2){
			rb3.setText(content.getChoices().get(2).getContent());
		}else{
			rb3.setVisibility(View.GONE);
		}

		//判断是否正确的数据，根据接口数据
		final int strAnswer = Integer.parseInt(content.getAnswer());
		final String questionId = content.getExerciseQuestionsId();
		rgChoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// The activity-wide lookup finds the button because layoutChoice is already
				// attached to flLayout when this listener runs.
				RadioButton clickButton = findViewById(radioGroup.getCheckedRadioButtonId());

				//用于接口
				answerMap.put(questionId,clickButton.getTag().toString());

				if (strAnswer==Integer.parseInt(clickButton.getTag().toString())){
					numRight++;
					// 正确按钮的设置
					clickButton.setBackgroundResource(R.drawable.shape_rec_blue_25);
					Drawable drawable = getResources().getDrawable(R.drawable.icon_exercise_check);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					clickButton.setCompoundDrawables(null,null,drawable,null);
					tvScore.setVisibility(View.VISIBLE);
					tvScore.setText(addScore);
					//跳转到下一题
					waitTimeNext();

				} else {
					clickButton.setBackgroundResource(R.drawable.shape_rec_red_25);
					Drawable drawable = getResources().getDrawable(R.drawable.icon_exercise_error);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					clickButton.setCompoundDrawables(null,null,drawable,null);
					showWrongDialog(content);
				}
				//禁用所有选项
				for (int j = 0; j < radioGroup.getChildCount(); j++) {
					radioGroup.getChildAt(j).setEnabled(false);
				}
			}
		});
		flLayout.addView(layoutChoice);
	}
	/**
	 * 展示错误对话框
	 */
	private void showWrongDialog(ExerciseQuestion content) {
		// Touching outside does not dismiss it, so the user has to choose between restarting and
		// continuing.
		PoetryWrongDialog dialog = new PoetryWrongDialog(PoetryExerciseActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		String strMessage = "";
		String strAnswers = "";
		//单选
		if ("DanXuan".equals(content.getType())) {
			strMessage = content.getContent().replace("#",getString(R.string.poetry_choice_line));
			int index = Integer.valueOf(content.getAnswer());
			// Looks up the correct option's text by the answer index.
			strAnswers = content.getChoices().get(index).getContent();
			//拼字填空
		} else if ("DuoXuan".equals(content.getType())) {
			strMessage = content.getContent().replace("#","_");
			// Reuses the field that listConvertStr set for this question: the characters of the
			// first accepted answer.
			strAnswers = strAnswer;
		}
		dialog.setTvContent("正确答案：" + strMessage);
		dialog.setTvAnswer(strAnswers);
		dialog.setListenerAfresh(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				//重新开始本关练习
				PoetryExerciseActivity.actionStartActivity(PoetryExerciseActivity.this,checkPointId,
						typeId,checkNumber);
				finish();
			}
		});

		dialog.setListenerContinue(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Continues to the next question; the wrong answer does not add to numRight.
				waitTimeNext();
			}
		});
	}

	/**
	 * "拼字填空"点击提示后，删除一部分选项
	 */
	private void deleteGridViewItem() {
		// Removes the first choice that is neither part of the first accepted answer nor currently
		// placed, one per hint.
		for (int i = 0; i < gvFill.getCount(); i++) {
			if (fillMap.get(i)==null && arrChecked[i]==0){
				// A hint is charged only when something is removed; if nothing qualifies, a toast
				// appears and nothing is charged.
				numPrompt++;
				arrChecked[i]=-1;
				View view = gvFill.getChildAt(i);
				TextView tvDelete = view.findViewById(R.id.tv_poetry_fill_item);
				tvDelete.setTextColor(getResources().getColor(R.color.white));
				tvDelete.setBackground(getResources().getDrawable(R.drawable.shape_poetry_fill_item_delete));
				return;
			}
		}
		ToastUtil.getInstance().showToast("已经没有可删除项");
	}

	/**
	 * 初始化"趣味选择"的view
	 */
	private void initInterestChoiceView(){

		flLayout.removeAllViews();
		View layoutInterestChoice = LayoutInflater.from(PoetryExerciseActivity.this).inflate(R.layout.layout_poetry_choice,null);
		flLayout.addView(layoutInterestChoice);
	}

	/**
	 * Confirming ends the screen without uploading any answers.
	 */
	private void showBackDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(PoetryExerciseActivity.this);
		builder.setMessage("确定放弃本次闯关吗？");
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});

		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the confirm dialog instead of reaching the superclass, so only the
		// dialog can close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			showBackDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				showBackDialog();
				break;
		}
		return false;
	}

	/**
	 * 启动activity
	 */
	public static void actionStartActivity(Context context,String checkPointId,int typeId,int checkNumber){
		// The extra keys must match those read in loadingData.
		Intent intent = new Intent(context,PoetryExerciseActivity.class);
		intent.putExtra("checkPointId",checkPointId);
		intent.putExtra("typeId",typeId);
		intent.putExtra("checkNumber",checkNumber);
		context.startActivity(intent);
	}

	/**
	 * hashmap根据value排序
	 */
	private String sortMapByValue(Map<Integer, Integer> map)
	{
		// Orders the chosen grid positions by the blank each one fills. For example, {3→5, 1→2}
		// becomes "1,3", which is the format the answer strings use.
		List<Map.Entry<Integer,Integer>> list = new ArrayList<>(
				map.entrySet());
		// 排序
		Collections.sort(list, new Comparator<Map.Entry<Integer,Integer>>()
		{
			@Override
			public int compare(Map.Entry<Integer, Integer> o1,
			                   Map.Entry<Integer, Integer> o2)
			{
				return (o1.getValue()).compareTo(o2.getValue());
			}
		});
		StringBuilder strAnswer = new StringBuilder();
		for (int i = 0; i < list.size(); i++){
			strAnswer.append(list.get(i).getKey());
			if (i != list.size()-1){
				strAnswer.append(",");
			}

		}
		return strAnswer.toString();
	}

	/**
	 * 判断填空问题是否是正确答案（考虑多种选择完全对才能选对）
	 */
	private boolean isFillRightAnswer(String strRightAnswer,String strClickAnswer){
		int index = strRightAnswer.indexOf('@');
		//多个可接受的答案以"@"分隔
		String[] arr = strRightAnswer.split("@");
		for (String anArr : arr) {
			if (strClickAnswer.equals(anArr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将返回的list转换为文本填空的本地格式
	 */
	private String listConvertStr(String strAnswer,List<ExerciseQuestion.ExerciseChoice> choices){
		// Rebuilt for every fill question, so hints only ever see the current question's answer.
		fillMap = new HashMap<>();
		StringBuilder strFillAnswer = new StringBuilder();
		int index = strAnswer.indexOf('@');
		// Only the part before the first '@' is used, so "2,0@0,2" gives characters 2 then 0 and
		// marks positions 2 and 0.
		String trueAnswer = index==-1?strAnswer:strAnswer.substring(0,index);
		String[] strNumber = trueAnswer.split(",");

		for (String aStrNumber : strNumber) {
			int number = Integer.parseInt(aStrNumber);
			strFillAnswer.append(choices.get(number).getContent());
			//标记正确答案对应的选项位置
			fillMap.put(number, 1);
		}
		return strFillAnswer.toString();
	}
}
