/* Stand-in for the connector runtime that ships with the IDE (nc/NcContainer.h): a plain
   replacement, so that generated connectors build and run without it. */
#ifndef NC_NCCONTAINER_H
#define NC_NCCONTAINER_H

#include <jni.h>

namespace Nc {

	// Deletes an owned object; an untyped pointer is never owned.
	template <class T> inline void ncDelete(T *obj) { delete obj; }
	inline void ncDelete(const void *) { }

	// What the containerRef of a Java object points to.
	class Container {
	public:
		Container(jlong natRT) : natRT(natRT) { }
		virtual ~Container() { }
		// Lets the container go, and its C++ object too when the Java side owns it.
		virtual void release(bool owns) { delete this; }
		jlong natRT;
	};

	// Holds a pointer to a C++ object.
	template <class T> class NcContainer : public Container {
	public:
		NcContainer(jlong natRT, T *obj) : Container(natRT), obj(obj) { }
		T *contained() { return obj; }
		void release(bool owns) {
			if (owns)
				ncDelete(obj);
			delete this;
		}
	private:
		T *obj;
	};

	// Holds what a reference refers to, borrowed: it is never deleted through the container.
	template <class T> class NcContainer<T &> : public NcContainer<T> {
	public:
		NcContainer(jlong natRT, T &obj) : NcContainer<T>(natRT, &obj) { }
		void release(bool owns) { NcContainer<T>::release(false); }
	};

	// Holds a pointer to member, which is a value, not an address.
	template <class T> class NcMemPtrContainer : public Container {
	public:
		NcMemPtrContainer(jlong natRT, T value) : Container(natRT), value(value) { }
		T *contained() { return &value; }
	private:
		T value;
	};
}

#endif
