/* Stand-in for the connector runtime that ships with the IDE (nc/NcArrayCont.h): a plain
   replacement, so that generated connectors build and run without it. */
#ifndef NC_NCARRAYCONT_H
#define NC_NCARRAYCONT_H

#include "nc/NcContainer.h"

namespace Nc {

	// Holds a C++ array; com.sun.nc.NcArray reaches its elements through it.
	class ArrayCont : public Container {
	public:
		ArrayCont(jlong natRT) : Container(natRT) { }
		virtual void *containedObject() = 0;
		// A container that borrows element i.
		virtual Container *element(int i) = 0;
		// Copies the object of the container from into element i.
		virtual void setElement(int i, Container *from) = 0;
	};

	template <class T> class NcArrayCont : public ArrayCont {
	public:
		NcArrayCont(jlong natRT, T *array, int size) : ArrayCont(natRT), array(array) { }
		void *containedObject() { return array; }
		Container *element(int i) { return new NcContainer<T>(natRT, &array[i]); }
		void setElement(int i, Container *from) {
			array[i] = *static_cast<NcContainer<T> *>(from)->contained();
		}
		void release(bool owns) {
			if (owns)
				delete[] array;
			delete this;
		}
	private:
		T *array;
	};
}

#endif
