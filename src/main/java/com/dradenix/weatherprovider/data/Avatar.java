/*
 * Serializable avatar description made of lists of layers, words, animations and assist items, an
 * equipment set, and further animation settings such as interaction animations, dynamic show
 * animations and slot replacements. The list, layer and equipment types are inner classes that
 * need an Avatar instance to create, while AvatarInterActionAnimation, DynamicAnimation and Slot
 * are static and can be built on their own. The first four lists and mEquip start as empty
 * objects, whereas the later animation collections start null until assigned. An empty flag starts
 * true and changes only through setEmpty.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 形象数据类
 */
public class Avatar implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 数据唯一ID
	 */
	public long mId;

	/**
	 * These four lists start empty rather than null, so callers can iterate them without a null
	 * check unless they are reassigned.
	 */
	public List<Layer> mLayer = new ArrayList<Layer>();
	public List<Word> mWord = new ArrayList<Word>();
	public List<Animation> mAnimation = new ArrayList<Animation>();
	public List<Assist> mAssist = new ArrayList<Assist>();

	/**
	 * Layer, Word, Animation, AnimaStep, Assist and Equip are inner classes: create them with
	 * avatar.new Layer() and so on, and each serialized instance also writes its enclosing Avatar.
	 */
	public class Layer implements Serializable {
		private static final long serialVersionUID = 1L;

		public int mPosition;
		public String mCode = "";
		public String mCallback = "";
		public String mClickCallback = "";

		@Override
		public String toString() {
			// Outside debug logging each of these inner toString methods returns the default
			// Object form instead of the field listing.
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Layer{")
			       .append("mPosition=")
			       .append(mPosition)
			       .append(", mCode='")
			       .append(mCode)
			       .append('\'')
			       .append(", mCallback='")
			       .append(mCallback)
			       .append('\'')
			       .append(", mClickCallback='")
			       .append(mClickCallback)
			       .append('\'')
			       .append('}');
			return builder.toString();
		}
	}

	public class Word implements Serializable {
		private static final long serialVersionUID = 1L;

		public String mDescription = "";
		public String mUrl = "";
		public String mEntry = "";
		public int mOrder;
		public int mType;
		public String mCallback = "";
		public String mWordCallback = "";

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Word{")
			       .append("mDescription='")
			       .append(mDescription)
			       .append('\'')
			       .append(", mUrl='")
			       .append(mUrl)
			       .append('\'')
			       .append(", mEntry='")
			       .append(mEntry)
			       .append('\'')
			       .append(", mOrder=")
			       .append(mOrder)
			       .append(", mType=")
			       .append(mType)
			       .append(", mCallback='")
			       .append(mCallback)
			       .append('\'')
			       .append(", mWordCallback='")
			       .append(mWordCallback)
			       .append('\'')
			       .append('}');
			return builder.toString();
		}
	}

	public class Animation implements Serializable {
		private static final long serialVersionUID = 1L;

		public int mPosition;
		public int mDuration;
		public int mInterval;
		/**
		 * Starts as an empty list of steps; each AnimaStep carries its own mOrder, and nothing
		 * here sorts the list by it.
		 */
		public List<AnimaStep> mAnimaStep = new ArrayList<AnimaStep>();

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Animation{")
			       .append("mPosition=")
			       .append(mPosition)
			       .append(", mDuration=")
			       .append(mDuration)
			       .append(", mInterval=")
			       .append(mInterval)
			       .append(", mAnimaStep=")
			       .append(mAnimaStep)
			       .append('}');
			return builder.toString();
		}
	}

	public class AnimaStep implements Serializable {
		private static final long serialVersionUID = 1L;

		public int mOrder;
		public String mCode = "";

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("AnimaStep{").append("mOrder=").append(mOrder).append(", mCode='").append(mCode).append('\'').append('}');
			return builder.toString();
		}
	}

	public class Assist implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 素材
		 */
		public String mImage = "";

		public String mSetting = "";

		public String mUrl = "";

		public String mCallback = "";

		public String mImgCallback = "";

		public int mType;

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Assist{")
			       .append("mImage='")
			       .append(mImage)
			       .append('\'')
			       .append(", mSetting='")
			       .append(mSetting)
			       .append('\'')
			       .append(", mUrl='")
			       .append(mUrl)
			       .append('\'')
			       .append(", mCallback='")
			       .append(mCallback)
			       .append('\'')
			       .append(", mImgCallback='")
			       .append(mImgCallback)
			       .append('\'')
			       .append(", mType=")
			       .append(mType)
			       .append('}');
			return builder.toString();
		}
	}

	/**
	 * Created eagerly like the lists above, so it is non-null by default; Avatar.toString does not
	 * include it.
	 */
	public Equip mEquip = new Equip();

	public class Equip implements Serializable {
		private static final long serialVersionUID = 1L;

		public String mHead = "";
		public String mUpper = "";
		public String mHand = "";
		public String mLower = "";
		public String mFoot = "";

		@Override
		public String toString() {
			if (!Logger.isDebug()) {
				return super.toString();
			}

			StringBuilder builder = new StringBuilder();
			builder.append("Equip{")
			       .append("mHead='")
			       .append(mHead)
			       .append('\'')
			       .append(", mUpper='")
			       .append(mUpper)
			       .append('\'')
			       .append(", mHand='")
			       .append(mHand)
			       .append('\'')
			       .append(", mLower='")
			       .append(mLower)
			       .append('\'')
			       .append(", mFoot='")
			       .append(mFoot)
			       .append('\'')
			       .append('}');
			return builder.toString();
		}

	}

	/**
	 * 交互动画
	 */
	public static class AvatarInterActionAnimation implements Serializable {

		private static final long serialVersionUID = 1L;

		public String mBoundName;

		public List<String> mAnimationName;

		/**
		 * Keeps the given list reference as is; with no no-argument constructor both values come
		 * from this call, and the class has no toString of its own.
		 */
		public AvatarInterActionAnimation(String boundName, List<String> animationNames) {
			mBoundName = boundName;
			mAnimationName = animationNames;
		}
	}

	/**
	 * 动画
	 */
	public static class DynamicAnimation implements Serializable {

		private static final long serialVersionUID = 1l;

		/**
		 * The class has no constructor, so these fields start null or false until the caller sets
		 * them.
		 */
		public String animationName;

		public boolean isRepeat;

		public boolean isRandom;

		public boolean isSurprise;

		@Override
		public String toString() {
			// Unlike the other toString methods here, this one prints the fields even when debug
			// logging is off.
			return "DynamicAnimation{" +
					"animationName='" + animationName + '\'' +
					", isRepeat=" + isRepeat +
					", isRandom=" + isRandom +
					", isSurprise=" + isSurprise +
					'}';
		}
	}

	/**
	 * slot替换信息
	 */
	public static class Slot implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Slot has no constructor or toString, so its three string fields start null until set.
		 */
		public String name;

		public String skin;

		public String slot;
	}

	public String mSkinName;

	public int mGroupDelay;
	/**
	 * 动画延迟列表
	 */
	public List<Integer> mAnimationDelay;
	/**
	 * 交互动画信息
	 */
	public Map<String, AvatarInterActionAnimation> mAvatarInterActionAnimations;
	/**
	 * 动态秀场动画
	 */
	public List<DynamicAnimation> mDynamicAnimations;
	/**
	 * 动画替换
	 */
	public List<Slot> mSlots;

	public int mAvatarId;
	/**
	 * 是否重复秀场
	 */
	public boolean misAnimationRepeat;

	public int mType;
	/**
	 * 数据更新时间
	 */
	public long mUpdatetime;
	/**
	 * 是否空数据界面
	 */
	private boolean mIsEmpty = true;

	public boolean isEmpty() {
		return mIsEmpty;
	}

	public void setEmpty(boolean isEmpty) {
		mIsEmpty = isEmpty;
	}

	@Override
	public String toString() {
		// The debug listing covers ids, type, update time, the four lists and the empty flag;
		// mEquip, mSkinName, mGroupDelay and the animation collections are left out.
		if (!Logger.isDebug()) {
			return super.toString();
		}

		StringBuilder builder = new StringBuilder();
		builder.append("Avatar{")
		       .append("mAvatarId=")
		       .append(mAvatarId)
		       .append(", mType=")
		       .append(mType)
		       .append(", mUpdatetime=")
		       .append(mUpdatetime)
		       .append(", mId=")
		       .append(mId)
		       .append(", mLayer=")
		       .append(mLayer)
		       .append(", mWord=")
		       .append(mWord)
		       .append(", mAnimation=")
		       .append(mAnimation)
		       .append(", mAssist=")
		       .append(mAssist)
		       .append(", mIsEmpty=")
		       .append(mIsEmpty)
		       .append('}');
		return builder.toString();
	}
}
