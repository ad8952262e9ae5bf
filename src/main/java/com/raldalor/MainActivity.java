/*
 * Shows the book's content as a swipeable pager of WebView pages loaded from
 * DataBaseHelper.getContent(), with a navigation drawer, a bookmark toggle, search highlighting
 * and in-app purchase gating. onCreate picks the first page from the intent extras or from the
 * saved last position. Every swipe or arrow tap then checks PaidUtil and AppC.isPurchased() before
 * accepting the page; otherwise it opens PaidActivity and snaps back to the saved position. The
 * bound billing service fills AppC's purchase flags once it connects, so gating relies on
 * onServiceConnected having run. The static search fields in AdsConstant decide whether pages are
 * highlighted, and onBackPressed clears them.
 */
package com.raldalor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.example.adapter.LeftNavAdapter;
import com.example.backup.BackupUtil;
import com.example.db.DataBaseHelper;
import com.example.item.ItemChapter;
import com.example.item.Item_Drawer;
import com.example.util.AdsConstant;
import com.example.util.ApplicationContextHolder;
import com.example.util.InAppPurchaseUtil;
import com.example.util.MyWebView;
import com.example.util.OnPurchaseCompletedListener;
import com.example.util.PaidUtil;
import com.example.util.RatingDialog;
import com.example.util.RatingDialog.RatingDialogFormListener;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own ServiceConnection for the billing service and as the
 * OnPurchaseCompletedListener that InAppPurchaseUtil reports back to.
 */
public class MainActivity extends NetworkCheckActivity implements
		OnPurchaseCompletedListener, ServiceConnection {
	DataBaseHelper db;
	/**
	 * Cursor shared by check_favourite and add_remove_favourite; each call replaces it and closes
	 * it before returning.
	 */
	Cursor getBookMark;
	TextView txttitle;
	ViewPager content_pager;
	/**
	 * Shared scratch item that the listeners, the adapter and the helpers overwrite; every reader
	 * assigns it first, so it carries no meaning from one call to the next.
	 */
	ItemChapter objBean;
	ContentAdapter adapter;
	/**
	 * arrayofContent is in pager order: pager index n always shows arrayofContent.get(n), and all
	 * bound checks and title lookups rely on that.
	 */
	List<ItemChapter> arrayofContent, arrayofContent1, arrayofTitle;
	LinearLayout li_Main;
	/**
	 * Body text colour as hex digits without the '#'; instantiateItem sets it just before writing
	 * it into the page CSS.
	 */
	String textcolor;
	private ApplicationContextHolder AppC;

	ImageView img_next, img_prev;
	Toolbar toolbar;
	private ListView drawerLeft;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	ArrayList<Item_Drawer> al;
	Item_Drawer objDrawer;

	// Purchase
	private InAppPurchaseUtil iapUtil;
	/**
	 * Product id used both to start the purchase from the drawer and to look up ownership in the
	 * billing inventory.
	 */
	protected final String SKU = "ghanaconstitutionfreeid";
	/**
	 * Saved in onCreateOptionsMenu; bookmark icon updates use item index 2, so they need the menu
	 * to be inflated first.
	 */
	private Menu menu;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; onDestroy checks it
	 * before unbinding.
	 */
	private IInAppBillingService billingService;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getNight() == 1 selects the dark layout here, and the dark colours in the adapter and
		// the drawer rows.
		AppC = ApplicationContextHolder.getAppInstance();
		if (AppC.getNight() == 1) {
			setContentView(R.layout.activity_main_n);
		} else {
			setContentView(R.layout.activity_main);
		}

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Must run before drawerLeft gets its click listener below, because setupDrawer is what
		// assigns drawerLeft.
		setupDrawer();

		if (AppC.getKeep() == 1) {
			// keep screen on
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// initialize in app purchase details
		iapUtil = new InAppPurchaseUtil(this, this);

		// setPackage limits the bind intent to the store package. When the bind succeeds,
		// onServiceConnected reads the inventory and sets AppC's IAP and purchased flags.
		Intent serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);

		arrayofContent = new ArrayList<ItemChapter>();
		arrayofContent1 = new ArrayList<ItemChapter>();
		arrayofTitle = new ArrayList<ItemChapter>();

		content_pager = findViewById(R.id.content_slider);
		db = new DataBaseHelper(getApplicationContext());
		txttitle = findViewById(R.id.txt_title);
		img_next = findViewById(R.id.img_next);
		img_prev = findViewById(R.id.img_prev);

		// Replaces the empty list created just above; the adapter reads this field, so it must be
		// filled before setAdapter.
		arrayofContent = db.getContent();

		adapter = new ContentAdapter();
		content_pager.setAdapter(adapter);

		// With subchapter "yes", the 1-based position is used directly, so position 5 becomes page
		// 4. Otherwise getChapterByPosition maps the position to a 1-based index, which is then
		// reduced by one. Without extras, the last saved page is restored.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("subchapter").equals("yes")) {
				int pos = extras.getInt("position") - 1;
				content_pager.setCurrentItem(pos);
				SetActionBarTitle(pos);
				AppC.saveLastPosition(pos);
			} else {
				int page = db.getChapterByPosition(String.valueOf(extras
						.getInt("position")));
				content_pager.setCurrentItem(page - 1);
				SetActionBarTitle(page - 1);
				AppC.saveLastPosition(page - 1);
			}
		} else {
			SetActionBarTitle(AppC.getLastPosition());
			content_pager.setCurrentItem(AppC.getLastPosition());
		}

		content_pager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						int pos = content_pager.getCurrentItem();
						objBean = arrayofContent.get(pos);
						String id = null;

						// getisSubChapter() holds "0" for a top-level chapter and the parent
						// chapter id otherwise, so paid status is always judged by the chapter id.
						if (objBean.getisSubChapter().equals("0")) {
							id = objBean.getId();
						} else {
							id = objBean.getisSubChapter();
						}

						// A paid page without a purchase is refused: PaidActivity opens and the
						// pager returns to the last saved position, which was not updated for the
						// refused page.
						if (PaidUtil.isChapterIsPaid(id)) {

							if (AppC.isPurchased()) {
								SetActionBarTitle(position);
								AppC.saveLastPosition(position);
								// Chapters and sub-chapters keep their bookmark flags in different
								// tables, so the same flag chooses both the table and its key
								// column.
								if (objBean.getisSubChapter().equals("0")) {
									check_favourite(
											"Chapter",
											"id",
											Integer.parseInt(objBean.getId()));
								} else {
									check_favourite("SubChapter",
											"SubChapterId",
											Integer.parseInt(objBean.getId()));
								}
							} else {
								final Intent intent = new Intent(
										MainActivity.this, PaidActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								SetActionBarTitle(AppC.getLastPosition());
								content_pager.setCurrentItem(AppC
										.getLastPosition());
							}

						} else {
							SetActionBarTitle(position);
							AppC.saveLastPosition(position);
							if (objBean.getisSubChapter().equals("0")) {
								check_favourite(
										"Chapter",
										"id",
										Integer.parseInt(objBean.getId()));
							} else {
								check_favourite("SubChapter", "SubChapterId",
										Integer.parseInt(objBean.getId()));
							}
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

		img_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Target is one past the current page, and the bound check ignores taps on the
				// last page; with 120 pages, index 120 is dropped.
				int target = getItem(1);
				if (target <= arrayofContent.size() - 1) {
					objBean = arrayofContent.get(target);
					String id = null;

					if (objBean.getisSubChapter().equals("0")) {
						id = objBean.getId();
					} else {
						id = objBean.getisSubChapter();
					}

					if (PaidUtil.isChapterIsPaid(id)) {

						if (AppC.isPurchased()) {
							// getItem(1) is recomputed here, but no page change has happened in
							// between, so it is the same index that was checked above.
							content_pager.setCurrentItem(getItem(1), true);
						} else {
							final Intent intent = new Intent(MainActivity.this,
									PaidActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							SetActionBarTitle(AppC.getLastPosition());
							content_pager
									.setCurrentItem(AppC.getLastPosition());
						}

					} else {
						content_pager.setCurrentItem(getItem(1), true);
					}
				}
			}
		});
		img_prev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Target is one before the current page; on page 0 the result is -1 and the tap is
				// ignored.
				int target = getItem(-1);
				if (target >= 0) {
					objBean = arrayofContent.get(target);
					String id = null;

					if (objBean.getisSubChapter().equals("0")) {
						id = objBean.getId();
					} else {
						id = objBean.getisSubChapter();
					}

					if (PaidUtil.isChapterIsPaid(id)) {

						if (AppC.isPurchased()) {
							content_pager.setCurrentItem(getItem(-1), true);
						} else {
							final Intent intent = new Intent(MainActivity.this,
									PaidActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							SetActionBarTitle(AppC.getLastPosition());
							content_pager
									.setCurrentItem(AppC.getLastPosition());
						}

					} else {
						content_pager.setCurrentItem(getItem(-1), true);
					}
				}
			}
		});

		txttitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the list the shown page belongs to: the chapter list for a chapter, or the
				// sub-chapter list of the parent chapter, titled through getChapterTitle.
				int pos = content_pager.getCurrentItem();
				objBean = arrayofContent.get(pos);

				if (objBean.getisSubChapter().equals("0")) {
					final Intent intent = new Intent(MainActivity.this,
							ChapterActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							SubChapterActivity.class);
					intent.putExtra("chapterid", objBean.getisSubChapter());
					intent.putExtra("chaptername",
							db.getChapterTitle(objBean.getisSubChapter()));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}

			}
		});

		drawerLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				drawerLayout.closeDrawers();
				// Header views shift list positions, so they are subtracted before indexing al.
				// The switch uses the category id rather than the position because the remove-ads
				// row is present only while getIAP() is 0.
				int real_pos = position - drawerLeft.getHeaderViewsCount();
				objDrawer = al.get(real_pos);
				switch (objDrawer.getCategoryId()) {
				case 1: // remove ads
					// Starts the purchase flow; the result comes back through onActivityResult
					// into iapUtil, which reports to onPurchaseCompleted.
					iapUtil.makePurchase(SKU);
					break;
				case 2: // show bookmarks
					final Intent intent = new Intent(MainActivity.this,
							ShowBookMarkActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;

				case 3: // show notes
					Intent intentnote = new Intent(MainActivity.this,
							ShowNoteActivity.class);
					intentnote.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentnote);
					break;

				case 4: // settings
					Intent intent1 = new Intent(MainActivity.this,
							SettingActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent1);

					break;
				case 10: // exit
					ExitDialog();
					break;
				case 5: // about
					Intent intentabout = new Intent(MainActivity.this,
							AboutActivity.class);
					intentabout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentabout);
					break;

				case 6: // share app

					ShareApp();

					break;

				case 7: // rate app

					String appPackageName = getPackageName();
					// Tries the store app's market URI first; if no activity handles it, opens the
					// store web page for the same package.
					try {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}

					break;

				case 8: // more apps

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(getString(R.string.play_more_apps))));

					break;

				case 9: // reading plan
					Intent intent_plan = new Intent(MainActivity.this,
							ReadingPlanActivity.class);
					intent_plan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_plan);

					break;

				}
			}
		});

		// The rating dialog is built with session 3 and threshold 3.0 on every creation; setBackUp
		// schedules its alarm only on the first run.
		RateMyApp();
		setBackUp();
	}

	/**
	 * Builds each page on demand from arrayofContent. Because instantiateItem returns the View
	 * itself, isViewFromObject can compare the two directly.
	 */
	private class ContentAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		public ContentAdapter() {
		}

		@Override
		public int getCount() {
			return arrayofContent.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View myview = inflater.inflate(R.layout.row_content, container,
					false);
			// Tags each page with its index, e.g. "myview7" for index 7.
			myview.setTag("myview" + position);

			objBean = arrayofContent.get(position);
			final MyWebView content_web = myview.findViewById(R.id.content_web);
			li_Main = myview.findViewById(R.id.li_main);
			content_web.getSettings().setDefaultTextEncodingName("UTF-8");
			content_web.getSettings().setJavaScriptEnabled(true);

			// A stored size of 0 (unset) or 18 both give 18; any other value, e.g. 22, is applied
			// as given.
			int reqSize = AppC.getFont();
			if (reqSize != 0 && reqSize != 18) {
				content_web.getSettings().setDefaultFontSize(reqSize);
			} else {
				content_web.getSettings().setDefaultFontSize(18);
			}

			// The WebView, its container and the CSS body colour all follow night mode; only
			// textcolor is passed into the HTML.
			if (AppC.getNight() == 0) {
				content_web.setBackgroundColor(Color.parseColor("#ffffff"));
				li_Main.setBackgroundColor(Color.parseColor("#ffffff"));
				textcolor = "1C1C1C";
			} else {
				content_web.setBackgroundColor(Color.parseColor("#000000"));
				li_Main.setBackgroundColor(Color.parseColor("#000000"));
				textcolor = "ffffff";
			}

			String htmlText = objBean.getContent();
			// highlight the searched text in the chapter content
			if (AdsConstant.ISSEARCH) {

				// ISSEARCHSINGLE limits highlighting to pages whose chapter or parent id is listed
				// in SINGLEIDS; otherwise every page is highlighted.
				if (AdsConstant.ISSEARCHSINGLE) {
					String id = null;

					if (objBean.getisSubChapter().equals("0")) {
						id = objBean.getId();
					} else {
						id = objBean.getisSubChapter();
					}

					if (Arrays.asList(AdsConstant.SINGLEIDS).contains(id)) {

						// The term is quoted so regex characters match literally, and matching
						// ignores case. Each match is replaced by the term as typed, so searching
						// "article" turns "Article" into <mark>article</mark>. quoteReplacement
						// keeps any $ or \ in the term literal. A match inside a tag (followed by
						// '>' before any '<') is left alone.
						Pattern p = Pattern.compile(
								Pattern.quote(AdsConstant.SEARCH) + "(?![^<>]*>)",
								Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(htmlText);
						htmlText = m.replaceAll("<mark>"
								+ Matcher.quoteReplacement(AdsConstant.SEARCH)
								+ "</mark>");

					}
				} else {
					Pattern p = Pattern.compile(
							Pattern.quote(AdsConstant.SEARCH) + "(?![^<>]*>)",
							Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(htmlText);
					htmlText = m.replaceAll("<mark>"
							+ Matcher.quoteReplacement(AdsConstant.SEARCH)
							+ "</mark>");
				}

			}
			String text = "<html dir=ltr><head>"
					+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\">"
					+ "<style type=\"text/css\">body{color: #" + textcolor
					+ ";" + "text-align: justify;" + "}" + "</style></head>"
					+ "<body>" + htmlText + "</body></html>";
			String mimeType = "text/html";
			String encoding = "utf-8";
			content_web.loadDataWithBaseURL("file:///android_asset/", text,
					mimeType, encoding, null);

			// Returning true stops the WebView from following any link; only .mp4 and .mp3 URLs
			// open a player activity. A WebView keeps one client, so the search branches below
			// replace this one on highlighted pages and hand their links on to it.
			final WebViewClient linkClient = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.contains(".mp4")) {
						Intent intent = new Intent(MainActivity.this,
								VideoPlayActivity.class);
						intent.putExtra("Url", url);
						startActivity(intent);
					}

					if (url.contains(".mp3")) {
						Intent intent = new Intent(MainActivity.this,
								AudioPlayActivity.class);
						intent.putExtra("Url", url);
						startActivity(intent);
					}

					return true;
				}
			};
			content_web.setWebViewClient(linkClient);

			// On highlighted pages, after loading, the view scrolls a little and runs find-in-page
			// for the term, so matches get the WebView's own find highlight on top of the <mark>
			// tags.
			if (AdsConstant.ISSEARCH) {

				if (AdsConstant.ISSEARCHSINGLE) {
					String id = null;

					if (objBean.getisSubChapter().equals("0")) {
						id = objBean.getId();
					} else {
						id = objBean.getisSubChapter();
					}

					if (Arrays.asList(AdsConstant.SINGLEIDS).contains(id)) {
						content_web.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(WebView view, String url) {
								return linkClient.shouldOverrideUrlLoading(view, url);
							}

							@SuppressWarnings("deprecation")
							@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
							@Override
							public void onPageFinished(WebView view, String url) {
								super.onPageFinished(view, url);
								content_web.scrollTo(0, 10);
								// Below Jelly Bean the synchronous findAll is used, and from Jelly
								// Bean on findAllAsync. setFindIsUp is looked up by reflection and
								// every exception is ignored, so where it is missing the find
								// result stands alone.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
									content_web.findAll(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod(
												"setFindIsUp", Boolean.TYPE);
										m.invoke(content_web, true);
									} catch (Exception ignored) {
									}
								} else {
									content_web
											.findAllAsync(AdsConstant.SEARCH);
									try {
										Method m = WebView.class.getMethod(
												"setFindIsUp", Boolean.TYPE);
										m.invoke(content_web, true);
									} catch (Exception ignored) {
									}
								}
							}

							@Override
							public void onReceivedError(WebView view,
									int errorCode, String description,
									String failingUrl) {
							}
						});
					}
				} else {
					content_web.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							return linkClient.shouldOverrideUrlLoading(view, url);
						}

						@SuppressWarnings("deprecation")
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onPageFinished(WebView view, String url) {
							super.onPageFinished(view, url);
							content_web.scrollTo(0, 10);
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								content_web.findAll(AdsConstant.SEARCH);
								try {
									Method m = WebView.class.getMethod(
											"setFindIsUp", Boolean.TYPE);
									m.invoke(content_web, true);
								} catch (Exception ignored) {
								}
							} else {
								content_web.findAllAsync(AdsConstant.SEARCH);
								try {
									Method m = WebView.class.getMethod(
											"setFindIsUp", Boolean.TYPE);
									m.invoke(content_web, true);
								} catch (Exception ignored) {
								}
							}
						}

						@Override
						public void onReceivedError(WebView view,
								int errorCode, String description,
								String failingUrl) {
						}
					});
				}
			}

			container.addView(myview, 0);
			return myview;
		}

		/**
		 * Removes pages the pager drops; when they come back, instantiateItem rebuilds them and
		 * re-reads the font, night mode and search state.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Kept so the bookmark helpers can change the icon; FirstFav then sets it for the starting
		// page, which no page change has reported yet.
		this.menu = menu;
		FirstFav();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_bookmark:

			// Toggles the bookmark of the shown page, keyed by its own id in Chapter or
			// SubChapter.
			int pos1 = content_pager.getCurrentItem();
			objBean = arrayofContent.get(pos1);
			if (objBean.getisSubChapter().equals("0")) {
				add_remove_favourite("Chapter", "id",
						Integer.parseInt(objBean.getId()));
			} else {
				add_remove_favourite("SubChapter", "SubChapterId",
						Integer.parseInt(objBean.getId()));
			}
			return true;
		case R.id.menu_chapter:
			final Intent intent = new Intent(MainActivity.this,
					ChapterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case R.id.menu_note:
			int pos = content_pager.getCurrentItem();
			objBean = arrayofContent.get(pos);
			Intent in = new Intent(MainActivity.this,
					AddNoteActivity.class);
			// The note editor gets the page id, the parent flag ("0" for a chapter) and the title.
			in.putExtra("id", objBean.getId());
			in.putExtra("issub", objBean.getisSubChapter());
			in.putExtra("title", objBean.getTitle());
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			return true;
		case R.id.search:
			Intent intentsearch = new Intent(getApplicationContext(),
					SearchActivity.class);
			intentsearch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentsearch);

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the current index plus i without bounds; the callers check the result against
	 * arrayofContent.
	 */
	private int getItem(int i) {

		return content_pager.getCurrentItem() + i;

	}

	/**
	 * Takes a pager index, not a database id; List.get throws for any index outside
	 * arrayofContent.
	 */
	public void SetActionBarTitle(int position) {
		objBean = arrayofContent.get(position);
		txttitle.setText(objBean.getTitle());
	}

	private void ShareApp() {
		Intent share_app = new Intent();
		share_app.setAction(Intent.ACTION_SEND);
		// Shared text is the shareapp string with the package name appended.
		share_app.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.shareapp) + getPackageName());
		share_app.setType("text/plain");
		startActivity(share_app);

	}

	/**
	 * Reads the first column of the first row from db.getFav as the bookmark flag: 1 shows the
	 * filled icon (the night variant in night mode), and any other value shows the plain icon.
	 */
	public void check_favourite(String tablename, String fieldname, int id) {

		getBookMark = db.getFav(tablename, fieldname, id);
		getBookMark.moveToFirst();
		if (getBookMark != null) {
			if (getBookMark.getCount() > 0) {

				if (getBookMark.getInt(0) == 1) {
					if (AppC.getNight() == 1) {
						menu.getItem(2).setIcon(
								getResources().getDrawable(
										R.drawable.bookmark_hover_night));
					} else {
						menu.getItem(2).setIcon(
								getResources().getDrawable(
										R.drawable.bookmark_hover));
					}
				} else {
					menu.getItem(2).setIcon(
							getResources().getDrawable(R.drawable.bookmark));
				}
			} else {
				if (AppC.getNight() == 1) {
					menu.getItem(2).setIcon(
							getResources().getDrawable(
									R.drawable.bookmark_hover_night));
				} else {
					menu.getItem(2).setIcon(
							getResources().getDrawable(
									R.drawable.bookmark_hover));
				}
			}
		}
		getBookMark.close();
	}

	/**
	 * Flips the stored flag. A 1 becomes 0 with an empty date; anything else becomes 1, stamped
	 * with the current local time in yyyy-MM-dd HH:mm form. The icon and the toast follow the new
	 * state.
	 */
	public void add_remove_favourite(String tablename, String fieldname, int id) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String formattedDate = df.format(c.getTime());
		// will return current date time in 24 hour format

		getBookMark = db.getFav(tablename, fieldname, id);
		getBookMark.moveToFirst();
		if (getBookMark != null) {
			if (getBookMark.getCount() > 0) {

				if (getBookMark.getInt(0) == 1) {
					db.updateFavDel(tablename, fieldname, 0, id, "");
					menu.getItem(2).setIcon(
							getResources().getDrawable(R.drawable.bookmark));
					Toast.makeText(getApplicationContext(),
							"Removed from Bookmark", Toast.LENGTH_SHORT).show();

				} else {
					db.updateFavDel(tablename, fieldname, 1, id, formattedDate);
					if (AppC.getNight() == 1) {
						menu.getItem(2).setIcon(
								getResources().getDrawable(
										R.drawable.bookmark_hover_night));
					} else {
						menu.getItem(2).setIcon(
								getResources().getDrawable(
										R.drawable.bookmark_hover));
					}
					Toast.makeText(getApplicationContext(),
							"Added to Bookmark", Toast.LENGTH_SHORT).show();

				}

			} else {
				db.updateFavDel(tablename, fieldname, 0, id, "");
				menu.getItem(2).setIcon(
						getResources().getDrawable(R.drawable.bookmark));
				Toast.makeText(getApplicationContext(),
						"Removed from Bookmark", Toast.LENGTH_SHORT).show();

			}
		}
		getBookMark.close();
	}

	/**
	 * Applies the bookmark icon for whatever page the pager shows when the menu is first created.
	 */
	public void FirstFav() {
		int pos1 = content_pager.getCurrentItem();
		objBean = arrayofContent.get(pos1);
		if (objBean.getisSubChapter().equals("0")) {
			check_favourite("Chapter", "id", Integer.parseInt(objBean.getId()));
		} else {
			check_favourite("SubChapter", "SubChapterId",
					Integer.parseInt(objBean.getId()));
		}
	}

	@Override
	public void onBackPressed() {

		// Back first leaves search mode: ISSEARCH is cleared and the pages are rebuilt without
		// highlights at the same position. The exit dialog appears only outside search mode, or
		// when the shown page is not in SINGLEIDS.
		if (AdsConstant.ISSEARCH) {
			if (AdsConstant.ISSEARCHSINGLE) {
				int pos = content_pager.getCurrentItem();
				objBean = arrayofContent.get(pos);
				String id = null;

				if (objBean.getisSubChapter().equals("0")) {
					id = objBean.getId();
				} else {
					id = objBean.getisSubChapter();
				}

				if (Arrays.asList(AdsConstant.SINGLEIDS).contains(id)) {
					int pos1 = content_pager.getCurrentItem();
					AdsConstant.ISSEARCH = false;
					// A new adapter is needed because existing pages keep their highlighted HTML.
					// setAdapter resets the pager, so the position is read first and restored
					// afterwards.
					ContentAdapter adapter1 = new ContentAdapter();
					content_pager.setAdapter(adapter1);
					content_pager.setCurrentItem(pos1);
				} else {
					AdsConstant.ISSEARCH = false;
					ExitDialog();
				}
			} else {
				int pos1 = content_pager.getCurrentItem();
				AdsConstant.ISSEARCH = false;
				ContentAdapter adapter1 = new ContentAdapter();
				content_pager.setAdapter(adapter1);
				content_pager.setCurrentItem(pos1);

			}
		} else {
			ExitDialog();
		}
	}

	private void setupDrawer() {
		drawerLayout = findViewById(R.id.drawer_layout);

		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// The toggle links the toolbar's navigation icon to the drawer; both callbacks re-sync the
		// icon state.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				// Restores the app name as the title each time the drawer closes.
				getSupportActionBar().setTitle(R.string.app_name);
				syncState();
			}

			public void onDrawerOpened(View drawerView) {
				syncState();
			}

		};

		drawerLayout.setDrawerListener(drawerToggle);
		drawerLayout.closeDrawers();

		setupLeftNavDrawer();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle after the activity state is restored, so the indicator matches whether
		// the drawer is open.
		drawerToggle.syncState();
	}

	private void setupLeftNavDrawer() {
		// Rebuilds the whole list each time it is called. The order here is the display order (9
		// sits between 4 and 5), and the category ids drive the click switch. The remove-ads row,
		// category 1, is added only while getIAP() is 0.
		drawerLeft = findViewById(R.id.left_drawer);
		al = new ArrayList<Item_Drawer>();

		if (AppC.getIAP() == 0) {
			al.add(new Item_Drawer(1,
					getString(R.string.menu_removeads), R.drawable.ic_remove_grey));
		}
		al.add(new Item_Drawer(2,
				getString(R.string.menu_showbookmark), R.drawable.ic_bookmark_grey));
		al.add(new Item_Drawer(3,
				getString(R.string.menu_note), R.drawable.ic_note_grey));
		al.add(new Item_Drawer(4,
				getString(R.string.menu_setting), R.drawable.ic_settings_grey));
		al.add(new Item_Drawer(9,
				getString(R.string.menu_reading_plan),
				R.drawable.ic_plan_grey));
		al.add(new Item_Drawer(5,
				getString(R.string.menu_about), R.drawable.ic_about_grey));
		al.add(new Item_Drawer(6,
				getString(R.string.menu_shareapp), R.drawable.ic_share_grey));
		al.add(new Item_Drawer(7,
				getString(R.string.menu_rateapp), R.drawable.ic_rate_grey));
		al.add(new Item_Drawer(8,
				getString(R.string.menu_moreapp), R.drawable.ic_more_grey));
		al.add(new Item_Drawer(10,
				getString(R.string.menu_exit), R.drawable.ic_exit_grey));

		LeftNavAdapter adapter = null;
		// Night mode uses the left_nav_item_1 row layout.
		if (AppC.getNight() == 1) {
			adapter = new LeftNavAdapter(this, R.layout.left_nav_item_1, al);
		} else {
			adapter = new LeftNavAdapter(this, R.layout.left_nav_item, al);
		}

		drawerLeft.setAdapter(adapter);

	}

	// Purchase

	@Override
	protected void onDestroy() {
		// Unbinds only when connected; iapUtil stops its own billing connection separately.
		super.onDestroy();
		if (billingService != null) {
			unbindService(this);
		}
		iapUtil.stopBillingService();
	}

	@Override
	public void onPurchaseCompleted(String productId) {
		// A null product id marks a failed purchase. Success for this product saves the IAP flag,
		// sets the purchased flag, rebuilds the drawer and hides the ad fragment.
		if (productId == null) {
			Log.e("Failed", "");
		} else if (productId.equals(SKU)) {

			Toast.makeText(this, "successful purchase", Toast.LENGTH_SHORT)
					.show();
			AppC.saveIAP(1);
			AppC.setIsPurchased(true);
			setupLeftNavDrawer();
			hideFragment(getSupportFragmentManager()
					.findFragmentById(R.id.adFragment));
		}
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		// Both inventory reads run here, once the binder is available; each queries the service
		// separately.
		billingService = IInAppBillingService.Stub.asInterface(iBinder);
		CheckSubscription();
		CheckIfChapter();

	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		billingService = null;
	}

	private void CheckSubscription() {
		try {
			_inventory();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	private void CheckIfChapter() {
		try {
			_inventoryProduct();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets the IAP flag from the owned in-app items; that flag controls the remove-ads row. A
	 * nonzero RESPONSE_CODE leaves the stored flag unchanged.
	 */
	private void _inventory() throws RemoteException {
		Bundle ownedItems = billingService.getPurchases(3, getPackageName(),
				"inapp", null);
		if (ownedItems.getInt("RESPONSE_CODE") == 0) {
			ArrayList<String> ownedSkus = ownedItems
					.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			if (ownedSkus.contains(SKU)) {
				AppC.saveIAP(1);

			} else {
				AppC.saveIAP(0);
			}
		}

	}

	/**
	 * Sets the purchased flag used for page gating: true when the product is owned or isVideoAds()
	 * is true, false otherwise. A nonzero RESPONSE_CODE leaves it as it was.
	 */
	private void _inventoryProduct() throws RemoteException {
		Bundle ownedItems = billingService.getPurchases(3, getPackageName(),
				"inapp", null);
		if (ownedItems.getInt("RESPONSE_CODE") == 0) {
			ArrayList<String> ownedSkus = ownedItems
					.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			if (ownedSkus.contains(SKU)) {
				AppC.setIsPurchased(true);

			} else {

				if (AppC.isVideoAds()) {
					AppC.setIsPurchased(true);
				} else {
					AppC.setIsPurchased(false);
				}
			}
		}

	}

	/**
	 * Gives iapUtil the first chance at the result, so purchase responses reach
	 * onPurchaseCompleted.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Pass on the activity result to the helper for handling
		if (!iapUtil.handleIntentResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hides the fragment rather than removing it.
	 */
	void hideFragment(Fragment frag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.hide(frag);
		ft.commit();
	}

	// Backup

	private void setBackUp() {
		// Schedules a daily broadcast to BackupUtil at the configured hour and minute, with
		// seconds set to 0. If that time has already passed today, the first run moves to
		// tomorrow: a 02:30 setting at 14:00 starts tomorrow at 02:30, then repeats every
		// INTERVAL_DAY.
		int hour = getResources().getInteger(R.integer.hour);
		int minute = getResources().getInteger(R.integer.minute);
		if (AppC.isFirstRun()) {
			// The flag is cleared first, so later launches skip scheduling entirely.
			AppC.setFirstRun(false);
			Intent intent = new Intent(this, BackupUtil.class);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Request code 0 with FLAG_UPDATE_CURRENT updates any matching pending broadcast
			// instead of adding a second one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar alarmStartTime = Calendar.getInstance();
			Calendar now = Calendar.getInstance();
			alarmStartTime.set(Calendar.HOUR_OF_DAY, hour);
			alarmStartTime.set(Calendar.MINUTE, minute);
			alarmStartTime.set(Calendar.SECOND, 0);
			long nowTime = now.getTimeInMillis();
			long startDateTime = alarmStartTime.getTimeInMillis();
			if (startDateTime < nowTime) {
				alarmStartTime.add(Calendar.DATE, 1);
				startDateTime = alarmStartTime.getTimeInMillis();
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startDateTime,
					AlarmManager.INTERVAL_DAY, pendingIntent);
		}
	}

	// Ratings

	@SuppressLint("InflateParams")
	private void RateMyApp() {

		// Feedback submitted through the dialog form is passed on to Contact.
		final RatingDialog ratingDialog = new RatingDialog.Builder(this)
				.threshold(3.0F).session(3)
				.onRatingBarFormSubmit(new RatingDialogFormListener() {

					@Override
					public void onFormSubmitted(String feedback) {
						Contact(feedback);

					}
				}).build();

		ratingDialog.show();

	}

	private void Contact(String comment) {

		// Opens a mail chooser addressed to the feedback_email resource; the feedback text follows
		// the subject after a newline.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", getResources().getString(R.string.feedback_email),
				null));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.feedback_subject)+"\n"+comment);
		startActivity(Intent.createChooser(emailIntent, "Send suggestion..."));

	}

	private void ExitDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.app_name));
		alert.setMessage(getString(R.string.exit_msg));
		// Yes finishes only this activity; No just dismisses the dialog.
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();

			}
		});
		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		alert.show();

	}

}
